package NorviRix;

/**
 * Subclasses map type codes between native and SQL numbering and build expressions for operators.
 * Every method is abstract, so nothing is shared here.
 */
public abstract class TypeMapper
{
	public abstract int toSqlType(int nativeType);

	public abstract int toNativeType(int sqlType);

	public abstract Expression invokeFunction(int operator, Object functionInfo, Object arg1, Object arg2) throws Exception;

	public abstract Expression invokeFunctionWithFlag(int operator, Object functionInfo, Object arg1, Object arg2, boolean b) throws Exception;

	public abstract Expression invokeNumeric(int operator, int number, int numberType, int nativeType) throws Exception;

	public abstract Expression invokeOperator(int operator, Object arg1, Object arg2, Object arg3, boolean b) throws Exception;

	public abstract int toInternalType(int type);

	public abstract int findIndex(int number1, int number2, int number3, String string, boolean b);

}
