/*
 * Makes the base task start ResultActivity when processing ends, passing the list of output paths
 * (empty strings where an image failed or was not saved) as an extra.
 */
package com.pellevan.xnconvert.tasks

import android.content.Context
import android.content.Intent

import androidx.core.content.ContextCompat

import com.pellevan.xnconvert.activities.ResultActivity
import com.pellevan.xnconvert.settings.ProcessSettings

class ProcessTask(context: Context, settings : ProcessSettings, imageID : Long = 0, saveResult : Boolean = true )
    :BaseProcessTask(context, settings, imageID, saveResult,
    {
        val intent = Intent(context, ResultActivity::class.java)
        intent.putStringArrayListExtra(ResultActivity.IMAGE_LIST, it)
        ContextCompat.startActivity(context, intent, null)
    }
)
