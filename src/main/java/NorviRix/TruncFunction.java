/*
 * Implements TRUNC: converts the first argument to BigDecimal and cuts it to the scale given by
 * the optional second argument, default 0, rounding toward zero.
 */
package NorviRix;

import java.math.BigDecimal;
import java.math.RoundingMode;

public class TruncFunction extends SqlFunction {
    public TruncFunction() {
        super("TRUNC", 3, 1, 2);
    }

    @Override
    public Object evaluate(EvaluationContext context, Object[] args) throws Exception {
        checkArgs(args);
        if (isNull(args[0])) {
            return null;
        }
        int scale = 0;
        if (args.length > 1) {
            scale = converter.toInt(args[1], 0);
        }
        BigDecimal bd;
        if (args[0] instanceof BigDecimal) {
            bd = (BigDecimal)args[0];
        } else if (args[0] instanceof String) {
            bd = new BigDecimal((String)args[0]);
        } else if (args[0] instanceof Double) {
            // valueOf goes through the double's decimal text, so 0.1 stays 0.1 instead of its
            // exact binary value; floats take the same route via Float.toString.
            bd = BigDecimal.valueOf(((Double)args[0]).doubleValue());
        } else if (args[0] instanceof Float) {
            bd = new BigDecimal(Float.toString(((Float)args[0]).floatValue()));
        } else if (args[0] instanceof Long) {
            bd = new BigDecimal(((Long)args[0]).longValue());
        } else if (args[0] instanceof Integer) {
            bd = new BigDecimal(((Integer)args[0]).intValue());
        } else if (args[0] instanceof Short) {
            bd = new BigDecimal(((Short)args[0]).shortValue());
        } else {
            throw ErrorMessages.create("Function", ErrorMessages.translate("The parameter is not a numeric."), new Object[0]);
        }
        // DOWN drops digits toward zero: 2.78 at scale 1 gives 2.7 and -2.78 gives -2.7, while
        // scale -2 turns 1234 into 1.2E+3.
        return bd.setScale(scale, RoundingMode.DOWN);
    }
}
