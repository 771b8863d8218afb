/*
 * Runs once after the Spring Boot application starts. It stores the app.version property in a
 * static field and, when mapper.generate is true, calls mapper generation.
 */
package com.gg.core.cmd;

import com.gg.core.service.MapperService;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.boot.CommandLineRunner;
import org.springframework.core.env.Environment;
import org.springframework.stereotype.Component;

/**
 * <p>
 *      服务启动完成后执行
 * </p>
 */
@Component
public class CommandLine implements CommandLineRunner
{

    // 是否生成mapper?
    @Value("${mapper.generate:false}")
    private boolean mapperGenerate;

    @Autowired
    private MapperService mapperService;

    @Autowired
    private Environment environment;
    /**
     * 版本号
     */
    public static String version;

    @Override
    public void run( String... args )
    {
        // Falls back to "1.0.0" when app.version is unset; readers of the static field see null
        // until this runs.
        version = environment.getProperty( "app.version", "1.0.0" );

        if ( mapperGenerate )
        {
            try
            {
                mapperService.generate();
            }
            catch ( Exception e )
            {
                // Failures are printed and swallowed, so a generation error does not stop startup.
                e.printStackTrace();
            }
        }
    }
}
