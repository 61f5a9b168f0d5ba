package com.pellevan.xnconvert.settings

/**
 * Builds one T lazily from the first caller's argument, using double-checked locking on a volatile
 * field; later calls return that T and ignore their argument.
 */
open class SingletonHolder<T, in A>(creator: (A) -> T) {
    private var creator: ((A) -> T)? = creator
    @Volatile private var instance: T? = null

    fun getInstance(arg: A): T {
        val i = instance
        if (i != null) {
            return i
        }

        return synchronized(this) {
            val i2 = instance
            if (i2 != null) {
                i2
            } else {
                val created = creator!!(arg)
                instance = created
                // Drops the creator so it can be garbage-collected.
                creator = null
                created
            }
        }
    }
}
