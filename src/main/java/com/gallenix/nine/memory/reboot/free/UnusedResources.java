/*
 * Declares an empty final class with no fields, constructors or methods.
 */
package com.gallenix.nine.memory.reboot.free;

public final class UnusedResources {
}
