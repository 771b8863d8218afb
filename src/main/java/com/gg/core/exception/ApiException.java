/*
 * Unchecked exception that carries any response object, for a handler to return as it is.
 */
package com.gg.core.exception;

import lombok.Getter;

/**
 * <p>
 *      携带返回对象的异常，由异常处理直接返回该对象
 * </p>
 */
@Getter
public class ApiException extends RuntimeException
{
    private final Object object;

    /**
     * No message is passed to super, so getMessage() returns null.
     */
    public ApiException( Object object )
    {
        this.object = object;
    }
}
