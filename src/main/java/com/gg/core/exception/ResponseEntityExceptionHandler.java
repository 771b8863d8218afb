/*
 * Turns exceptions thrown while handling requests into JSON responses. ExceptionCenter carries its
 * own HTTP status or return code and details; ApiException supplies a ready body; validation,
 * binding, missing-parameter, type-mismatch, unknown-path and wrong-method errors become ApiResult
 * errors with short codes; anything else becomes a merged error map. Apart from an ExceptionCenter
 * that carries a status, every response is sent with HTTP 200, so failure shows only in the body.
 * Spring picks the handler whose declared type is closest to the thrown one, so the Exception
 * handler only sees what no other handler matches.
 */
package com.gg.core.exception;

import com.alibaba.fastjson.JSONObject;
import com.gg.core.exception.api.ApiResult;
import com.gg.core.util.ParamUtil;

import java.util.HashMap;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.validation.ConstraintViolation;
import javax.validation.ConstraintViolationException;
import javax.validation.ValidationException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.validation.BindException;
import org.springframework.validation.FieldError;
import org.springframework.web.HttpRequestMethodNotSupportedException;
import org.springframework.web.bind.MethodArgumentNotValidException;
import org.springframework.web.bind.MissingServletRequestParameterException;
import org.springframework.web.bind.annotation.ExceptionHandler;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.bind.annotation.RestControllerAdvice;
import org.springframework.web.method.annotation.MethodArgumentTypeMismatchException;
import org.springframework.web.servlet.NoHandlerFoundException;

/**
 * <p>
 *      异常通用处理
 * </p>
 */
@RestControllerAdvice
public class ResponseEntityExceptionHandler
{

    private final Logger logger = LoggerFactory.getLogger(getClass());

    /**
     * <p>
     *      异常捕获处理
     * </p>
     */
    @ExceptionHandler(ExceptionCenter.class)
    public final ResponseEntity<ErrorDetails> handleExceptionCenters( ExceptionCenter e )
    {
        ErrorDetails ed = null;
        // A set status wins: its number, e.g. "404" for 404, fills the first ErrorDetails
        // argument, and the response carries that same status.
        if ( e.getStatus() != null )
        {
            ed = new ErrorDetails( String.valueOf( e.getStatus().value() ), e.getDetails() );
            return new ResponseEntity( ed, e.getStatus() );
        }
        else if ( e.getReturnCode() != null )
        {
            // Without a status, an explicit return code is used; the two later branches take the
            // code from the exception itself through ParamUtil.
            ed = new ErrorDetails( e.getReturnCode(), e.getDetails() );
        }
        else if ( e.getDetails() != null )
        {
            ed = new ErrorDetails( ParamUtil.getErrorCode( e ), e.getDetails() );
        }
        else
        {
            // Only when details are absent does the message also come from ParamUtil.
            ed = new ErrorDetails( ParamUtil.getErrorCode( e ), ParamUtil.getError( e ) );
        }
        return new ResponseEntity( ed, HttpStatus.OK );
    }

    /**
     * <p>
     *      API 捕获处理
     * </p>
     */
    @ExceptionHandler(ApiException.class)
    public final ResponseEntity<Object> handleApiException( ApiException e )
    {
        // The exception's payload is sent unchanged as the body.
        Object obj = e.getObject();
        return new ResponseEntity( obj, HttpStatus.OK );
    }

    /**
     * <p>
     *      参数校验异常处理
     * </p>
     */
    @ExceptionHandler(MethodArgumentNotValidException.class)
    public final ResponseEntity<Object> methodArgumentNotValidExceptionHandler( MethodArgumentNotValidException ex )
    {
        FieldError fieldError = ex.getBindingResult().getFieldError();
        // This assert is evaluated only when the JVM runs with assertions enabled.
        assert fieldError != null;
        // Only the first field error's default message is reported, under code "02".
        return new ResponseEntity( ApiResult.error( "02", String.format( "请求参数不正确:%s", fieldError.getDefaultMessage() ) ), HttpStatus.OK );
    }

    @ExceptionHandler(MissingServletRequestParameterException.class)
    public final ResponseEntity<Object> missingServletRequestParameterExceptionHandler( MissingServletRequestParameterException ex )
    {
        // Code "03" names the missing request parameter.
        return new ResponseEntity( ApiResult.error( "03", String.format( "请求参数缺失:%s", ex.getParameterName() ) ), HttpStatus.OK );
    }

    @ExceptionHandler(MethodArgumentTypeMismatchException.class)
    public final ResponseEntity<Object> methodArgumentTypeMismatchExceptionHandler( MethodArgumentTypeMismatchException ex )
    {
        // Code "04" includes the conversion failure message.
        return new ResponseEntity( ApiResult.error( "04", String.format( "请求参数类型错误:%s", ex.getMessage() ) ), HttpStatus.OK );
    }

    @ExceptionHandler(BindException.class)
    public final ResponseEntity<Object> bindExceptionHandler( BindException ex )
    {
        FieldError fieldError = ex.getFieldError();
        assert fieldError != null;
        return new ResponseEntity( ApiResult.error( "02", String.format( "请求参数不正确:%s", fieldError.getDefaultMessage() ) ), HttpStatus.OK );
    }

    @ExceptionHandler(ConstraintViolationException.class)
    public final ResponseEntity<Object> constraintViolationExceptionHandler( ConstraintViolationException ex )
    {
        // Only one violation from the set is reported, with code "02".
        ConstraintViolation<?> constraintViolation = ex.getConstraintViolations().iterator().next();
        return new ResponseEntity( ApiResult.error( "02", String.format( "请求参数不正确:%s", constraintViolation.getMessage() ) ), HttpStatus.OK );
    }

    @ExceptionHandler(ValidationException.class)
    public final ResponseEntity<Object> validationException( ValidationException ex )
    {
        // Code "02" without detail, for other validation failures.
        return new ResponseEntity( ApiResult.error( "02", "请求参数不正确" ), HttpStatus.OK );
    }

    @ExceptionHandler({ NoHandlerFoundException.class })
    public final ResponseEntity<Object> noHandlerFoundExceptionHandler( HttpServletRequest req, NoHandlerFoundException ex )
    {
        // Code "05" echoes the requested URL.
        return new ResponseEntity( ApiResult.error( "05", String.format( "请求地址不存在:%s", ex.getRequestURL() ) ), HttpStatus.OK );
    }

    @ExceptionHandler({ HttpRequestMethodNotSupportedException.class })
    public final ResponseEntity<Object> httpRequestMethodNotSupportedExceptionHandler( HttpRequestMethodNotSupportedException ex )
    {
        // Code "06" includes the exception message.
        return new ResponseEntity( ApiResult.error( "06", String.format( "请求方法不正确:%s", ex.getMessage() ) ), HttpStatus.OK );
    }

    /**
     * <p>
     *      其他未处理异常的处理
     * </p>
     */
    @ExceptionHandler(Exception.class)
    @ResponseBody
    public final ResponseEntity<Object> handleExceptions( Exception e ) throws ExceptionCenter
    {
        // The exception is logged at debug level and its stack trace is printed to standard error.
        logger.debug( "Exception:" + e.toString() );
        e.printStackTrace();

        ErrorDetails ed = new ErrorDetails( ParamUtil.getErrorCode( e ), ParamUtil.getError( e ) );
        ApiResult apiResult = ApiResult.error( ParamUtil.getErrorCode( e ), ParamUtil.getError( e ) );
        // Both error objects are serialized with fastjson and parsed back into maps so their
        // fields can be combined in one body.
        String eds = JSONObject.toJSONString( ed );
        String aps = JSONObject.toJSONString( apiResult );
        Map<String, String> edMap = ( Map<String, String> ) JSONObject.parseObject( eds, HashMap.class );
        Map<String, String> apMap = ( Map<String, String> ) JSONObject.parseObject( aps, HashMap.class );
        // ApiResult's entries are copied last, so where both share a field name its value replaces
        // the ErrorDetails one.
        edMap.putAll( apMap );
        return new ResponseEntity( edMap, HttpStatus.OK );
    }

}
