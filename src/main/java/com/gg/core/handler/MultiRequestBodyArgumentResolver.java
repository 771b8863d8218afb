/*
 * Lets several controller parameters each bind to one top-level key of a single JSON request body.
 * Spring calls supportsParameter for each handler parameter. For parameters marked
 * @MultiRequestBody, resolveArgument picks the key: the annotation value, or the parameter name
 * when that value is empty. getRequestBody supplies the parsed body, which is parsed once per
 * request and cached as a request attribute, so later parameters reuse it.
 */
package com.gg.core.handler;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.gg.core.annotation.MultiRequestBody;

import java.io.IOException;
import java.nio.charset.StandardCharsets;

import javax.servlet.http.HttpServletRequest;

import org.springframework.core.MethodParameter;
import org.springframework.stereotype.Component;
import org.springframework.util.StreamUtils;
import org.springframework.web.bind.support.WebDataBinderFactory;
import org.springframework.web.context.request.NativeWebRequest;
import org.springframework.web.method.support.HandlerMethodArgumentResolver;
import org.springframework.web.method.support.ModelAndViewContainer;

/**
 * <p>
 *      解析 @MultiRequestBody 参数
 * </p>
 */
@Component
public class MultiRequestBodyArgumentResolver implements HandlerMethodArgumentResolver
{
    // 请求体只能读取一次，读取后存入请求属性
    private static final String JSON_BODY_ATTRIBUTE = "JSON_REQUEST_BODY";

    @Override
    public boolean supportsParameter( MethodParameter parameter )
    {
        return parameter.hasParameterAnnotation( MultiRequestBody.class );
    }

    @Override
    public Object resolveArgument( MethodParameter parameter, ModelAndViewContainer mavContainer,
                                   NativeWebRequest webRequest, WebDataBinderFactory binderFactory ) throws IOException
    {
        String key = parameter.getParameterAnnotation( MultiRequestBody.class ).value();
        if ( key.isEmpty() )
        {
            key = parameter.getParameterName();
        }
        // Converts the value under the key to the parameter's full generic type, so a List<Foo>
        // parameter gets typed elements; for example, body {"a":1,"b":"x"} with key "b" yields
        // "x".
        return getRequestBody( webRequest ).getObject( key, parameter.getGenericParameterType() );
    }

    private JSONObject getRequestBody( NativeWebRequest webRequest ) throws IOException
    {
        HttpServletRequest request = webRequest.getNativeRequest( HttpServletRequest.class );
        JSONObject body = ( JSONObject ) request.getAttribute( JSON_BODY_ATTRIBUTE );
        // The first parameter resolved in a request finds no attribute and reads the stream; later
        // parameters take the cached object, because the stream cannot be read a second time.
        if ( body == null )
        {
            // Decodes the body as UTF-8 whatever charset the request declares.
            body = JSON.parseObject( StreamUtils.copyToString( request.getInputStream(), StandardCharsets.UTF_8 ) );
            request.setAttribute( JSON_BODY_ATTRIBUTE, body );
        }
        return body;
    }
}
