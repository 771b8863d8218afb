/*
 * Bean-validation constraint for fields and parameters. It is kept at runtime so the validation
 * framework can find it, and IntEnumValidator does the actual check against the class named in
 * target.
 */
package com.gg.core.annotation;

import com.gg.core.validation.IntEnumValidator;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import javax.validation.Constraint;
import javax.validation.Payload;

/**
 * <p>
 *      整数取值须为枚举 target 中某项 getKey() 的值
 * </p>
 */
@Target({ ElementType.FIELD, ElementType.PARAMETER })
@Retention(RetentionPolicy.RUNTIME)
@Constraint(validatedBy = IntEnumValidator.class)
public @interface IntEnum
{
    // The class the validator checks values against. It has no default, so every use of the
    // annotation must name one.
    Class<?> target();

    String message() default "枚举值不正确";

    Class<?>[] groups() default {};

    Class<? extends Payload>[] payload() default {};
}
