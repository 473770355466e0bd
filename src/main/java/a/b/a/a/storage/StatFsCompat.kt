package a.b.a.a.storage

import android.os.StatFs

/** Block counts and size of a file system, as longs. */
object StatFsCompat {
    fun getBlockCount(statFs: StatFs): Long = statFs.blockCountLong
    fun getBlockSize(statFs: StatFs): Long = statFs.blockSizeLong
    fun getAvailableBlocks(statFs: StatFs): Long = statFs.availableBlocksLong
}
