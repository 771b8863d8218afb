/*
 * Starts the Spring Boot application, with auto-configuration and component scanning rooted at
 * this package.
 */
package com.gg;

import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;

@SpringBootApplication
public class GGApplication
{
    public static void main( String[] args )
    {
        SpringApplication.run( GGApplication.class, args );
    }
}
