package common.data

/**
 * A list for the screen: Success for a loaded one, Fresh for one just fetched, Cached for one
 * already held.
 */
sealed class DataResult<T>(val data: List<T>) {
    class Success<T>(data: List<T>) : DataResult<T>(data)
    class Fresh<T>(data: List<T>) : DataResult<T>(data)
    class Cached<T>(data: List<T>) : DataResult<T>(data)
}
