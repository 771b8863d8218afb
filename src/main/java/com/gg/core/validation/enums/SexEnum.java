/*
 * Sex codes with integer keys 1 to 3, read through getKey by IntEnumValidator.
 */
package com.gg.core.validation.enums;

public enum SexEnum {
    
    MALE(1),
    FEMALE(2),
    
    UNKNOWN(3);
    
    private final Integer key;
    
    public Integer getKey() {
        return key;
    }
    
    SexEnum(final Integer key){
        this.key = key;
    }
    
}
