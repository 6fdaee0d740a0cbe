/*
 * Declares no members, so an instance carries no data.
 */
package com.weldelin.vansalesuganda.Pojo;

public class Stockdetailspojo {
}
