package services

import io.github.prototypez.appjoint.AppJoint

/** The implementation a module offers for a component interface (its AppJoint service). */
object ComponentServices {
    fun <T> get(cls: Class<T>): T = AppJoint.service(cls)
}
