// Host-side stand-in (Robolectric shadow) for ParcelFileDescriptor.detachFd(), whose framework code
// fails on a JVM (it needs FileDescriptor.getOwnerId$). The app detaches a descriptor and hands the
// int to JniLibrary (see ShadowJniLibrary), which owns it from then on. Here the number is the real
// OS descriptor; the ParcelFileDescriptor is kept referenced (so nothing closes it underneath) until
// ShadowJniLibrary has read the file and calls release(fd), which closes it.
package com.pellevan.xnconvert.host

import android.os.ParcelFileDescriptor

import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.annotation.RealObject

import java.util.concurrent.ConcurrentHashMap

@Implements(ParcelFileDescriptor::class)
class ShadowParcelFileDescriptorDetach {

    @RealObject
    private lateinit var realPfd: ParcelFileDescriptor

    @Implementation
    protected fun detachFd(): Int {
        // Unlike Android, the ParcelFileDescriptor still owns the descriptor, so closing it later
        // also closes the number returned here.
        val fd = realPfd.fd
        detached[fd] = realPfd
        return fd
    }

    companion object {
        private val detached = ConcurrentHashMap<Int, ParcelFileDescriptor>()

        /** Closes a descriptor handed over by detachFd (or any other adoptable one). */
        fun release(fd: Int) {
            try {
                (detached.remove(fd) ?: ParcelFileDescriptor.adoptFd(fd)).close()
            } catch (e: Exception) {
            }
        }
    }
}
