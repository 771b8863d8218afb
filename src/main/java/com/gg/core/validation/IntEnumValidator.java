/*
 * Checks that an Integer marked with IntEnum equals the key of some constant in the annotation's
 * target enum. initialize keeps the annotation, and isValid reads its target and calls getKey on
 * each constant by reflection.
 */
package com.gg.core.validation;

import cn.hutool.core.util.ObjUtil;

import com.gg.core.annotation.IntEnum;

import java.lang.reflect.Method;

import javax.validation.ConstraintValidator;
import javax.validation.ConstraintValidatorContext;

public class IntEnumValidator implements ConstraintValidator<IntEnum,Integer> {

    private IntEnum annotation;

    @Override
    public void initialize(IntEnum constraintAnnotation) {
        this.annotation = constraintAnnotation;
    }

    @Override
    public boolean isValid(Integer value, ConstraintValidatorContext constraintValidatorContext) {
        // Null input counts as valid.
        if(ObjUtil.isEmpty(value)){
            return true;
        }

        Class<?> cls = annotation.target();
        Object[] objects = cls.getEnumConstants();

        try {
            Method method = cls.getMethod("getKey");

            for (Object obj : objects) {
                Object code = method.invoke(obj);
                // Integer.equals matches only Integer keys, so 2 matches SexEnum.FEMALE.
                if (value.equals(code)) {
                    return true;
                }
            }
            return false;
        } catch (Exception e) {
            return false;
        }
    }
}
