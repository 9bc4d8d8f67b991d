package NorviRix;

/**
 * Subclasses map type codes between native and SQL numbering and build expressions for operators.
 * Every method but the static Edm type mapping is abstract.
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

	/**
	 * The java.sql.Types code of an OData Edm type name; an unknown name maps to VARCHAR.
	 */
	public static int toSqlType(String edmTypeName)
	{
		if (edmTypeName == null)
			return java.sql.Types.VARCHAR;
		switch (edmTypeName)
		{
			case "Edm.Int32": return java.sql.Types.INTEGER;
			case "Edm.Int16": return java.sql.Types.SMALLINT;
			case "Edm.Int64": return java.sql.Types.BIGINT;
			case "Edm.SByte":
			case "Edm.Byte": return java.sql.Types.TINYINT;
			case "Edm.Boolean": return java.sql.Types.BOOLEAN;
			case "Edm.DateTime":
			case "Edm.DateTimeOffset": return java.sql.Types.TIMESTAMP;
			case "Edm.Time": return java.sql.Types.TIME;
			case "Edm.Decimal": return java.sql.Types.DECIMAL;
			case "Edm.Double": return java.sql.Types.DOUBLE;
			case "Edm.Single": return java.sql.Types.REAL;
			case "Edm.Binary": return java.sql.Types.VARBINARY;
			default: return java.sql.Types.VARCHAR; // Edm.String, Edm.Guid and others
		}
	}

}
