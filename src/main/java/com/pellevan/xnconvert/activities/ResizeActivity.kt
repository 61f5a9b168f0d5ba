package com.pellevan.xnconvert.activities

/**
 * Private to this file, so other files may reuse the value.
 */
private const val SELECT_PICTURE_ACTIVITY_REQUEST_CODE = 1
