// Stand-in for the app framework's keep annotation (it only marks classes for the shrinker).
package tv.athena.annotation

annotation class ProguardKeepClass
