/*
 * An interface that adds no members to Digest.
 */
package com.welvitro.mobile.train;

public interface ViewLayer extends Digest
{   
}
