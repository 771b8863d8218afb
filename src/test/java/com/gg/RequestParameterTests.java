/*
 * Checks two request-handling pieces. The IntEnum constraint is checked with a standalone Bean
 * Validation validator. MultiRequestBody is checked through a small echo controller that is
 * imported only into this test's context. The echo returns its bound arguments in order, so the
 * response shows how each parameter was read from one shared JSON body.
 */
package com.gg;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.gg.core.annotation.IntEnum;
import com.gg.core.annotation.MultiRequestBody;
import com.gg.core.validation.enums.SexEnum;

import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.validation.ConstraintViolation;
import javax.validation.Validation;
import javax.validation.Validator;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.web.client.TestRestTemplate;
import org.springframework.context.annotation.Import;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RestController;

@SpringBootTest(webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT)
@Import(RequestParameterTests.EchoController.class)
class RequestParameterTests {

    @Autowired
    private TestRestTemplate rest;

    /**
     * Holds one field constrained by IntEnum against SexEnum, which is enough for the validator to
     * check.
     */
    static class Person {
        @IntEnum(target = SexEnum.class)
        Integer sex;

        Person(Integer sex) {
            this.sex = sex;
        }
    }

    @RestController
    static class EchoController {
        /**
         * name is bound by its parameter name and years by the explicit key "age".
         */
        @PostMapping("/echo")
        public Object echo(@MultiRequestBody String name, @MultiRequestBody("age") Integer years) {
            return Arrays.asList(name, years);
        }
    }

    @Test
    void intEnumAcceptsOnlyEnumKeys() {
        Validator validator = Validation.buildDefaultValidatorFactory().getValidator();
        // 1 is accepted; null is also accepted, so the constraint does not make a field required.
        assertTrue(validator.validate(new Person(1)).isEmpty());
        assertTrue(validator.validate(new Person(null)).isEmpty());
        // 4 is rejected with the constraint's message.
        Set<ConstraintViolation<Person>> violations = validator.validate(new Person(4));
        assertEquals("枚举值不正确", violations.iterator().next().getMessage());
    }

    @Test
    void multiRequestBodyReadsEachParameterFromOneBody() {
        // The JSON string "18" is converted to the Integer parameter and comes back as the number
        // 18.
        assertEquals(List.of("gg", 18), rest.postForObject("/echo", Map.of("name", "gg", "age", "18"), List.class));
        // A missing key binds null; Arrays.asList is used because List.of rejects null elements.
        assertEquals(Arrays.asList("gg", null), rest.postForObject("/echo", Map.of("name", "gg"), List.class));
    }
}
