// Stand-in for a support library class that no served package holds: only its name is read.
package android.support.v4.app

class h
