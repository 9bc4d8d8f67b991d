/*
 * Returns a day index as text for a date parsed from timezone, using the first dayName entry as
 * the week start; any failure is rethrown as AuthException.
 */
package NorviRix;

public class DayOfWeekFunction extends FunctionBase implements StringFunction
{
    @Override
    public String dayName(String timezone, String[] dayName) throws AuthException
    {
        try
        {
            String weekStart = null;

            if (dayName != null && dayName.length > 0)
            {
                weekStart = dayName[0];
            }

            // The parsed day-of-week value is shifted down by one, so 3 becomes 2.
            int day = StringUtil.parseDate(timezone, DateTimeUtil.getDefaultLocale(), weekStart).getDayOfWeek() - 1;

            // A shifted value of -1 (from 0) wraps to 6.
            if (day < 0)
            {
                day = 6;
            }

            return StringUtil.toText(day);
        }
        catch (Exception error)
        {
            throw new AuthException(StringUtil.getFunctionName(this), StringUtil.getMessage(error));
        }
    }
}
