/*
 * Declares OrbitHelper as a public class with no members.
 */
package com.torlanor.yunyao.pages.fragments.func;

public class OrbitHelper {
}
