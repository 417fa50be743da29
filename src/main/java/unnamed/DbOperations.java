package unnamed;

import java.util.List;

/**
 * 数据库操作
 */
public interface DbOperations {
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

    /**
     * 更新
     *
     * @param t
     * @param where
     *            条件
     * @param conditions
     *            条件对应的值
     * @return 更新的条数
     */
    <T> int update(T t, String where, String[] conditions);

    /**
     * 删除
     *
     * @param clazz
     * @param whereArgs
     *            条件
     * @param selectionArgs
     *            条件对应的值
     * @return 删除成功的条数
     */
    <T> int delete(Class<T> clazz, String whereArgs, String[] selectionArgs);

    /**
     * 删除表里所有的信息
     *
     * @param clazz
     * @return 删除成功的条数
     */
    <T> int deleteAll(Class<T> clazz);

    /**
     * 查询表里所有的信息
     *
     * @param clazz
     * @return
     */
    <T> List<T> queryAll(Class<T> clazz);

    /**
     * 查询数据
     *
     * @param clazz
     *            数据结构
     * @param columns
     *            保留的列
     * @param selection
     *            条件
     * @param selectionArgs
     *            选择参数
     * @param groupBy
     *            分组
     * @param having
     *            过滤
     * @param orderBy
     *            排序
     * @return
     */
    <T> List<T> query(Class<T> clazz, String[] columns, String selection, String[] selectionArgs, String groupBy,
                      String having, String orderBy);

    /**
     * 查询数据
     *
     * @param clazz
     *            数据结构
     * @param where
     *            条件
     * @param selectionArgs
     *            条件对应的值
     * @return
     */
    <T> List<T> queryWhere(Class<T> clazz, String where, String[] selectionArgs);

}
