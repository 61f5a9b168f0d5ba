package com.pellevan.xnconvert.extensions

import java.util.HashSet

// Common MIME type of all paths, using "*" for the parts that differ ("*/*" when the main types differ)
fun List<String>.getMimeType(): String {
	val mts : MutableSet<String> = HashSet(size)
	val mss : MutableSet<String> = HashSet(size)
	forEach {
		val parts = (it.getMimeType()).split("/")
		if(parts.size==2) {
			mts.add(parts.getOrElse(0) { "" })
			mss.add(parts.getOrElse(1) { "" })
		}else{
			return "*/*"
		}
	}
	return when{
		mts.size==1 && mss.size==1 -> "${mts.first()}/${mss.first()}"
		mts.size==1 -> "${mts.first()}/*"
		else -> "*/*"
	}
}
