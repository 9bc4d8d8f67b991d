/*
 * Implements TIMEFROMPARTS: five arguments are converted to integers, each with its own error
 * message, then hour, minute, second and precision are range-checked. The fraction is padded or
 * cut to the precision and scaled to milliseconds, and the result is a DateTimeUtil built on a
 * fixed date with those time parts.
 */
package NorviRix;

public class TimeFromPartsFunction extends FunctionBase
{

    @Override
    public Object evaluate(EvaluationContext ctx, Object[] args) throws Exception
    {
        // 5 parameters
        checkArguments(args);

        // First arg is hour
        int hour = 0;
        try
        {
        	// A conversion failure becomes a localized "Function" error naming the bad argument;
        	// the other arguments follow the same pattern.
        	hour = TimeFromPartsFunction.converter.toInt(args[0], 0);
        }
        catch(Exception e)
        {
            throw ErrorFactory.create(
                "Function",       
                ErrorFactory.localize("Hour is not a valid value."),
                new Object[] {});
        }

        // Second arg is minutes
        int minutes = 0;
        try
        {
        	minutes = TimeFromPartsFunction.converter.toInt(args[1], 0);
        }
        catch (Exception e)
        {
            throw ErrorFactory.create(
                "Function",       
                ErrorFactory.localize("Minutes is not a valid value."),
                new Object[] {});
        }
        
        // Third arg is seconds
        int seconds = 0;
        try
        {
        	seconds = TimeFromPartsFunction.converter.toInt(args[2], 0);
        }
        catch (Exception e)
        {
            throw ErrorFactory.create(
                "Function",       
                ErrorFactory.localize("Seconds is not a valid value."),
                new Object[] {});
        }
        
        // Fourth arg is fraction
        int fraction = 0;
        try
        {
        	fraction = TimeFromPartsFunction.converter.toInt(args[3], 0);
        }
        catch (Exception e)
        {
            throw ErrorFactory.create(
                "Function",       
                ErrorFactory.localize("Fraction is not valid."),
                new Object[] {});
        }
        
        // Fifth arg is fraction precision
        int millisecondPrecision = 0;
        try
        {
        	millisecondPrecision = TimeFromPartsFunction.converter.toInt(args[4], 0);
        }
        catch (Exception e)
        {
            throw ErrorFactory.create(
                "Function",       
                ErrorFactory.localize("Precision parameter is not valid."),
                new Object[] {});
        }
        
        // Test ranges
        if(hour < 0 || hour > 23)
        {
            // Hour must lie in 0 to 23, minutes and seconds in 0 to 59; the fraction itself has no
            // range check.
            throw ErrorFactory.create(
                "Function",       
                    ErrorFactory.localize("Value of hour does not fall into the valid range."),
                new Object[] {});  
        }
        if(minutes < 0 || minutes > 59)
        {
            throw ErrorFactory.create(
                "Function",       
                    ErrorFactory.localize("Value of minute does not fall into the valid range."),
                new Object[] {});  
        }
        if(seconds < 0 || seconds > 59)
        {
            throw ErrorFactory.create(
                "Function",       
                    ErrorFactory.localize("Value of seconds does not fall into the valid range."),
                new Object[] {});  
        }
        // Precision may be 0 to 7 digits.
        if(millisecondPrecision < 0 || millisecondPrecision > 7)
        {
            throw ErrorFactory.create(
                "Function",       
                    ErrorFactory.localize("Value of precision does not fall into the valid range."),
                new Object[] {});  
        }
        
        // Pad it to fit the level of precision
        String fractionString = "" + fraction;
        // Trailing zeros pad a short fraction to the precision: fraction 5 with precision 3 gives
        // "500", read back as 500 and kept as 500 ms.
        if(millisecondPrecision > fractionString.length())
        {
            int delta = millisecondPrecision - fractionString.length();
            while(delta > 0)
            {
                fractionString += "0";
                delta--;
            }
        }
        else if(millisecondPrecision > 0)
        {
            // A longer fraction keeps only its leading digits: fraction 12345 with precision 2
            // gives "12", which is then scaled to 120 ms.
            fractionString = fractionString.substring(0, millisecondPrecision);
        }
        else
        {
            // Precision 0 drops the fraction, so the milliseconds are 0.
            fractionString = "";
        }
        
        if(!StringUtil.isNullOrEmpty(fractionString))
        {
            // The adjusted string is read back as an integer in units of the precision, so precision 7
            // with fraction 5 gives 5000000, and is then scaled to milliseconds (500); digits finer
            // than a millisecond are cut.
            fraction = Integer.parseInt(fractionString);
            // Below precision 3 the value is multiplied up, e.g. precision 1 with "7" gives 700
            // ms; at 3 or more it is divided down.
            fraction = millisecondPrecision < 3 ? fraction * (int) Math.pow(10, 3 - millisecondPrecision)
                : fraction / (int) Math.pow(10, millisecondPrecision - 3);
        }
        else
        {
            fraction = 0;
        }
        
        // Return the time
        return new DateTimeUtil(1970, 1, 1, hour, minutes, seconds, fraction);
    }

    public TimeFromPartsFunction()
    {
        // The two 5s match the five arguments read in evaluate.
        super("TIMEFROMPARTS", 92, 5, 5);
    }
}
