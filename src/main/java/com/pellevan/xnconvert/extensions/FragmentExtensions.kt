/*
 * Extension helpers that let an activity add or replace a fragment in the container with id
 * frameId, each building one transaction through inTransaction and committing it at once.
 */
package com.pellevan.xnconvert.extensions

import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction

inline fun FragmentManager.inTransaction(func: FragmentTransaction.() -> FragmentTransaction) {
	// The lambda must return the transaction it builds, since commit runs on that returned value.
	beginTransaction().func().commit()
}

fun AppCompatActivity.addFragment(fragment: Fragment, frameId: Int){
	supportFragmentManager.inTransaction { add(frameId, fragment) }
}

fun AppCompatActivity.replaceFragment(fragment: Fragment, frameId: Int){
	supportFragmentManager.inTransaction { replace(frameId, fragment) }
}
