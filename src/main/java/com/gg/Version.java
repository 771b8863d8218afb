/*
 * Declares an empty public class with no fields or methods.
 */
package com.gg;

public class Version
{
}
