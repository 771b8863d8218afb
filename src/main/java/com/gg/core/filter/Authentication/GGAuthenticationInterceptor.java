/*
 * Spring handler interceptor bean that overrides no callbacks, so the interface's default methods
 * apply.
 */
package com.gg.core.filter.Authentication;

import org.springframework.stereotype.Component;
import org.springframework.web.servlet.HandlerInterceptor;

@Component
public class GGAuthenticationInterceptor implements HandlerInterceptor {
}
