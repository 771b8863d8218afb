/*
 * Servlet filter that prints a trace line, sets the request character encoding to UTF-8 when the
 * client declared none, and then passes the request on unchanged.
 */
package com.gg.core.filter;

import java.io.IOException;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;

import org.springframework.stereotype.Component;

@Component
public class RequestFilter implements Filter {
    public void doFilter(ServletRequest servletRequest, ServletResponse servletResponse, FilterChain filterChain) throws IOException, ServletException {
        System.out.println("在进入RequestFilter");
        // The encoding only takes effect if it is set before any parameter or body is read, so it
        // is set before the chain runs; an encoding the client declared is kept.
        if (servletRequest.getCharacterEncoding() == null) {
            servletRequest.setCharacterEncoding("UTF-8");
        }
        HttpServletRequest httpServletRequest = (HttpServletRequest) servletRequest;
        httpServletRequest.getRequestURI();
        filterChain.doFilter(servletRequest, servletResponse);
    }
}
