/*
 * An empty class that declares no fields and no methods.
 */
package com.weldelin.vansalesuganda.Pojo;

public class Version {
}
