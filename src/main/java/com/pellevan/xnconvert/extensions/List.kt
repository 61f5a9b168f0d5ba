package com.pellevan.xnconvert.extensions

import java.util.HashSet

// Common MIME type of all paths, using "*" for the parts that differ ("*/*" when the main types differ)
fun List<String>.getMimeType(): String {
	val mainTypes : MutableSet<String> = HashSet(size)
	val subTypes : MutableSet<String> = HashSet(size)
	forEach {
		val parts = it.getMimeType().split("/")
		if(parts.size==2) {
			mainTypes.add(parts.getOrElse(0) { "" })
			subTypes.add(parts.getOrElse(1) { "" })
		}else{
			return "*/*"
		}
	}
	return when{
		mainTypes.size==1 && subTypes.size==1 -> "${mainTypes.first()}/${subTypes.first()}"
		mainTypes.size==1 -> "${mainTypes.first()}/*"
		else -> "*/*"
	}
}
