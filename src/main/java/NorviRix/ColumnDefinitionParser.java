package NorviRix;

import java.util.ArrayList;

/**
 * Parses and formats column definitions of DDL statements.
 */
public class ColumnDefinitionParser {
  /**
   * When reservedNames is given, the type must match one of them or this throws. Without it, the
   * name token is taken as written. An optional parenthesized list supplies the arguments.
   */
  public static DataType parseDataType(
      TokenScanner statementReader,
      String[] reservedNames
      ) throws Exception
   {

    String dataTypeName = null;
    StatementToken nameToken =
        statementReader
            .next();
    // Multi-word type names are matched against the name token followed by the next tokens.
    if( reservedNames != null )
     {
      String singleWordName = null;
      String multiWordName = null;
      statementReader
          .peek();

      for( String testName
          : reservedNames )
       {
        // Each space means one more token. For example, "DOUBLE PRECISION" has count 1, so one
        // further token is compared.
        int count =
            countChar( testName, ' ' );
        if( count > 0 )
         {
          // The lookahead tokens are consumed with next() only after a match.
          StatementToken [] nextTokens =
              statementReader
                  .lookAhead( count );
          String tokenWord2 =
              joinNames(
                  nextTokens );
          if(
              StringHelper
                  .sameText(
                      testName,
                      nameToken.rawText
                          + " "
                          + tokenWord2 ) )
           {
            multiWordName =
                testName;
            for(
                int i = 0; i < count; i = i + 1 )
              statementReader
                  .next();
            // The first multi-word match wins at once. A single-word match is only remembered, and
            // a later one overwrites it, so the loop keeps looking for a multi-word name.
            break;
           }
         } else if(
            StringHelper.sameText( nameToken.rawText, testName ) )
          singleWordName =
            testName;
        else
          continue;
       }
      // A multi-word match takes precedence over a single-word one.
      dataTypeName = multiWordName != null ? multiWordName : singleWordName;

     } else
      dataTypeName =
          nameToken.rawText;

    if( dataTypeName != null )
     {
      StatementToken
          token =
          statementReader
              .peek();
      ArrayList<String> typeArgList =
          new ArrayList<String>();
      // For example, DECIMAL(5,2) gives the arguments "5" and "2"; without parentheses the
      // argument array is empty.
      if( token.is( "(" ) )
       {
        statementReader
            .next();// Ignore('(')
        while(
            !statementReader
                .atEnd() )
         {
          token =
              statementReader
                  .next();
          // Input that ends inside the parentheses is rejected.
          if( token.type == TokenType.Null )
           {
            throw DdlErrors.syntaxError( "Invalid data type formatter." );
           }
          // The comma is skipped and the token after it is taken as the next argument.
          if( token.is( "," ) )
            token =
                statementReader
                    .next();// Ignore(',')
          // The closing ")" has already been consumed by next(), so the reader is left after it.
          if( token.is( ")" ) )
            break; // Until ')'
          typeArgList
              .add(
                  token.rawText );
         }
       }
      return new DataType(
          dataTypeName,
          typeArgList
              .toArray( new String[typeArgList.size()] ) );
     } else
      throw DdlErrors
          .syntaxError( "Invalid data type formatter." );
   }

  /**
   * Formats a data type with its optional arguments.
   *
   * @param typeName ( in ) Name of the data type.
   * @param arg1 ( in ) Length of the type.
   *
   * @param arg2 ( in ) Scale of the type.
   *
   * @return The type formatted. For example: "STRING", "STRING(100)", "DECIMAL(2)", "DECIMAL(5,2)".
   */
  public static String formatTypeSpec(
      String typeName,
      String arg1,
      String arg2 )
   {
    String typeSpec = null;
    // arg2 is used only when arg1 is present.
    if( StringHelper
        .isEmpty( arg1 ) )
     {// No arguments.
      typeSpec = typeName;
     } else if( StringHelper
        .isEmpty( arg2 ) )
     {// if only 1 parameter.
      typeSpec =
          typeName + "(" + arg1 + ")";
     } else
     { // Otherwise, use both parameters to generate type.
      typeSpec =
          typeName + "(" + arg1 + "," + arg2 + ")";
     }
    return typeSpec;
   }

  /**
   * The result starts with a space, for example " name INT(10) PRIMARY KEY DEFAULT 0" before
   * quoting. PRIMARY KEY and DEFAULT are appended only when set.
   */
  public static String
  buildColumnDefinition(
      ParsedColumn
          columnSpec,
      QuoteStyle
          quoteChar )
   {
    StringBuilder
        buffer =
        new StringBuilder();
    buffer.append( " " ).append(
        quoteChar
            .quote( NameEscaper
                .escape( columnSpec.name, quoteChar ) ) );
    buffer.append( " " ).append(
        formatTypeSpec( columnSpec.type, columnSpec.length, columnSpec.scale ) );
    if( columnSpec.primaryKey )
     {// See if the column is a primary key.
      buffer.append( " PRIMARY KEY" );
     }

    if( !StringHelper
        .isEmpty(
            columnSpec.defaultValue ) )
     {// See if the column has default value.
      buffer.append( " DEFAULT " ).append( columnSpec.defaultValue );
     }
    return buffer.toString();
   }

  /**
   * Parses a name, a type, then any number of PRIMARY KEY and NOT NULL clauses in any order.
   */
  public static ParsedColumn parseColumnDefinition(
      TokenScanner statementReader,
      String[] reservedNames,
      QuotedNameReader quoteTable )
      throws Exception
   {
    // Parse column name:
    StatementToken nameToken =
        statementReader
            .next();
    ParsedColumn columnDef =
        new ParsedColumn();
    columnDef.name = resolveColumnName( nameToken, quoteTable );
    // Parse the data type:
    DataType
        typeSpac =
        parseDataType(
            statementReader, reservedNames );
    columnDef.type = typeSpac.name();
    // Length and scale are set only when the type carries that many arguments.
    if( typeSpac
        .arguments().length >= 1 )
      columnDef.length = typeSpac.arguments()[0];// Length.
    if( typeSpac
        .arguments().length >= 2 )
      columnDef.scale = typeSpac.arguments()[1];// Scale.
    for( ;; )
     {
      StatementToken token =
          statementReader
              .peek();
      if( token.is( "PRIMARY" ) )
       {// See if the column is a primary key.
        statementReader
            .next();// Ignore("PRIMARY")
        statementReader
            .expect( "KEY" );
        columnDef.primaryKey = true;
        continue;
       } else if( token.is( "NOT" ) )
       {// See if the column is not null.
        statementReader
            .next();// Ignore("NOT")
        statementReader
            .expect( "NULL" );
        columnDef.nullable = false;
        continue;
       }
      // The first token that is neither PRIMARY nor NOT ends the loop and stays unread.
      break;
     }
    return columnDef;

   }

  /**
   * Falls back to the raw token text when there is no quoteTable or it yields no name.
   */
  public static String resolveColumnName(
      StatementToken nameToken,
      QuotedNameReader quoteTable )
      throws Exception
   {
    String
        columnName =
        null;
    if(
        quoteTable != null )
      columnName =
          quoteTable
              .unquote( nameToken );
    if( StringHelper
        .isEmpty( columnName ) )
      columnName =
          nameToken.rawText;
    return columnName;

   }

  public static String
  formatDescendingOrder(
      IndexSpec
          orderBy,
      IndexItemWriter formatter )
      throws Exception
   {
    // Builds "-(item1, item2, ...)" from the order by items.
    StringBuilder
        indexSql =
        new StringBuilder();
    NodeList
        items =
        orderBy
            .items();
    // An empty list gives null, not "-()".
    if( items.size() == 0 )
     {
      return null;
     }
    // For example, the items a and b give "-(a, b)".
    indexSql.append( "-(" );
    for( int i = 0; i < items.size(); i++ )
     {
      if( i > 0 )
       {
        indexSql
            .append( ", " );
       }
      IndexItem listItem =
          (
              IndexItem )
              items.get( i );
      indexSql
          .append( formatter.write( listItem ) );
     }
    indexSql.append( ")" );
    return indexSql.toString();
   }

  /**
   * For example, "name collate utf8mb4_unicode_ci". Only the first two items are used, and an
   * empty list gives null.
   */
  public static String
  formatCollation(
      IndexSpec
          orderBy,
      IndexItemWriter formatter )
      throws Exception
   {
    StringBuilder
        indexSql =
        new StringBuilder();
    NodeList
        items =
        orderBy
            .items();
    if( items.size() == 0 )
     {
      return null;
     }
    indexSql
        .append( formatter.write( ( IndexItem ) items.get( 0 ) ) );// Append the field name.
    indexSql.append( " collate " );
    if(
        items.size() >= 2 )
     {
      CollationItem
          collation =
          (
              CollationItem )
              items.get( 1 );
      indexSql.append( collation.collation() );// Append the collate settings.
     } else
     { // Default.
      indexSql.append( "utf8mb4_unicode_ci" );
     }
    return indexSql.toString();

   }

  /**
   * Returns the number of occurrences of the specified character "c" in baseString.
   */
  private static int countChar(
      String baseString,
      char c )
   {
    // A null string counts as zero occurrences.
    if( baseString
        == null )
      return 0;
    int count = 0;
    for( int i = 0; i < baseString.length(); i++ )
     {
      if( c == baseString.charAt( i ) )
        count++;
     }
    return count;
   }

  private static String joinNames(
      StatementToken
          [] nextTokens )
   {
    // Null or empty input gives "".
    if(
        nextTokens == null
            ||
            nextTokens.length == 0 )
      return "";
    StringBuilder
        sb =
        new StringBuilder();
    for( int i = 0; i < nextTokens.length; i = i + 1 )
     {
      if( i != 0 )
        sb.append( " " );
      sb.append( nextTokens[i].rawText );
     }
    return sb.toString();
   }

 }
