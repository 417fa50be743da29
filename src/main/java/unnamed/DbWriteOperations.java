package unnamed;

import java.util.List;

/**
 * Insert half of the DB operations; insert returns the new row id.
 */
public interface DbWriteOperations {
	/**
	 * 插入
	 * 
	 * @param data
	 * @return 插入的id
	 */
	<T> long insert(T data);

	/**
	 * 插入
	 * 
	 * @param dataList
	 */
	<T> void insertAll(List<T> dataList);
}
