package analytics

import app.analytics.getContactPhotoUri as photoUriOf

/** The photo uri of the contact with this id; "" without an id (see app.analytics.getContactPhotoUri). */
fun String?.getContactPhotoUri(): String = if (this.isNullOrEmpty()) "" else this.photoUriOf()
