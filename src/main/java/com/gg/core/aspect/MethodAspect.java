/*
 * Wraps every method of the classes in the controller package. It times each call and logs the
 * signature, arguments, elapsed milliseconds and return value at info level.
 */
package com.gg.core.aspect;

import java.util.Arrays;

import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.annotation.Around;
import org.aspectj.lang.annotation.Aspect;
import org.aspectj.lang.annotation.Pointcut;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Component;

@Aspect
@Component
public class MethodAspect
{

	private final Logger logger = LoggerFactory.getLogger(this.getClass());

	/**
	 * 切点：controller 包下所有类的所有方法
	 */
	@Pointcut("execution(* com.gg.core.controller.*.*(..))")
	private void pointCutMethod()
	{
	}

	@Around("pointCutMethod()")
	public Object doAround( ProceedingJoinPoint pjp ) throws Throwable
	{
		// ---------------before----------------
		long begin = System.nanoTime();

		// If the target throws, the exception propagates and nothing is logged for that call.
		Object object = pjp.proceed();

		// ----------------after----------------
		long end = System.nanoTime();

		// Integer division truncates nanoseconds to whole milliseconds, e.g. 2,600,000 ns gives 2.
		long duration = ( end - begin ) / 1000000;

		logger.info( "调用Mapper方法：{}，\n参数：{}，\r\n耗时：{}毫秒\r\n返回：{}",
				pjp.getSignature().toString(),
				Arrays.toString( pjp.getArgs() ),
				duration,
				object );
		return object;
	}
}
