/*
 * Registers the multi-request-body argument resolver with Spring MVC ahead of the built-in
 * resolvers, so any controller parameter it supports is bound by it first.
 */
package com.gg;

import com.gg.core.handler.MultiRequestBodyArgumentResolver;

import java.util.List;

import javax.annotation.Resource;

import org.springframework.context.annotation.Configuration;
import org.springframework.web.method.support.HandlerMethodArgumentResolver;
import org.springframework.web.servlet.config.annotation.EnableWebMvc;
import org.springframework.web.servlet.config.annotation.WebMvcConfigurer;

@Configuration
@EnableWebMvc
public class WebConfig implements WebMvcConfigurer
{
    @Resource
    private MultiRequestBodyArgumentResolver multiRequestBodyArgumentResolver;

    // 放在首位，优先于默认的参数解析器
    public void addArgumentResolvers( List<HandlerMethodArgumentResolver> resolvers )
    {
        // Index 0 makes Spring consult this resolver before any default one that could also claim
        // the same parameter.
        resolvers.add( 0, multiRequestBodyArgumentResolver );
    }
}
