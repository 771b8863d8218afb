/*
 * Immutable pair of a code and its details; Lombok @Data generates the constructor, getters,
 * equals and hashCode.
 */
package com.gg.core.exception;

import lombok.Data;

@Data
public class ErrorDetails
{
    private final String code;
    private final String details;
}
