/*
 * Callback with two onValue overloads: type and name, or value and int.
 */
package NorviRix;

/**
 * @exclude
 */
public interface ValueListener
{
	public void onValue(int type, String realName);
	public void onValue(long value, int date);
}
