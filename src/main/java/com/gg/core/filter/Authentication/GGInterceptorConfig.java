/*
 * Spring MVC configuration that registers the authentication interceptor for every request path
 * under /manage.
 */
package com.gg.core.filter.Authentication;

import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.web.servlet.config.annotation.InterceptorRegistry;
import org.springframework.web.servlet.config.annotation.WebMvcConfigurer;

@Configuration
public class GGInterceptorConfig implements WebMvcConfigurer {


    @Override
    public void addInterceptors(InterceptorRegistry registry) {
        registry.addInterceptor(authenticationInterceptor())
                .addPathPatterns("/manage/**");    // 拦截/manage下的所有请求
    }

    @Bean
    public GGAuthenticationInterceptor authenticationInterceptor() {
        return new GGAuthenticationInterceptor();
    }

}
