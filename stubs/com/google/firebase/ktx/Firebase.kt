// Stand-in for Firebase, which this build can't fetch and whose service can't be reached here:
// only the members that the app calls. Analytics and Remote Config hang off this object.
package com.google.firebase.ktx

object Firebase
