package NorviRix;

import java.util.List;

/**
 * Manages the result of a statement over a connection. Provides methods to access the result.
 */
public interface StatementResult
 {

  void execute()
      throws Exception;

  boolean hasMore()
      throws Exception;

  String getText()
      throws Exception;

  List<ConnectionProperties> getRows()
      throws Exception;

  List<ConnectionProperties> getParameters()
      throws Exception;

  TableColumns getTable()
      throws Exception;

  /**
   * This is the only member declared without throws Exception.
   */
  Exception getError();
 }
