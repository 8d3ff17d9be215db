/*
 * Global slot for the dependencies: it must be assigned before the first read, or lateinit throws.
 */
package com.a1s.naviguide.main.di

object AppDependenciesHolder {

    lateinit var dependencies: AppDependencies

}
