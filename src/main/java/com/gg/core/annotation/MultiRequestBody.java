package com.gg.core.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * <p>
 *      从JSON请求体中按键取参数，可用于多个参数
 * </p>
 */
@Target(ElementType.PARAMETER)
@Retention(RetentionPolicy.RUNTIME)
public @interface MultiRequestBody
{
    /**
     * JSON中的键，为空时取参数名
     */
    String value() default "";
}
