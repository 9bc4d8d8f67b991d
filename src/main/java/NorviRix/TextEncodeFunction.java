/*
 * SQL function TEXT_ENCODE, which encodes a string into bytes in a named charset.
 */
package NorviRix;

import java.nio.charset.Charset;

public class TextEncodeFunction extends SqlFunction {
    public TextEncodeFunction() {
        super("TEXT_ENCODE", -3, 2, 2);
    }

    @Override
    public Object evaluate(EvaluationContext sourceQuery, Object[] args) throws Exception {
        validateArguments(args);
        // A null in either argument yields an empty byte array instead of null.
        if (isNull(args[0]) || isNull(args[1])) {
            return new byte[0];
        }
        if (!(args[0] instanceof String)) {
            throw ExceptionFactory.create(new AuthenticationException.AuthenticationExceptionBuilder().code(327684).message("TEXT_ENCODE requires a String as the first input.").build());
        }
        // A charset name given as a char array is converted to a String in the argument array
        // itself before the type check.
        if (args[1] instanceof char[]) {
            args[1] = new String((char[]) args[1]);
        }
        if (!(args[1] instanceof String)) {
            throw ExceptionFactory.create(new AuthenticationException.AuthenticationExceptionBuilder().code(327684).message("TEXT_ENCODE requires a Charset name as the second input.").build());
        }
        // Charset.forName throws for an illegal or unsupported charset name, so bad names fail
        // here rather than returning a value.
        Charset charset = Charset.forName((String) args[1]);
        TextEncoder result = new TextEncoder();
        return result.encode(args[0], charset, new byte[0]);
    }
}
