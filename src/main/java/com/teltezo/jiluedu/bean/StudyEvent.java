/*
 * Defines an empty Serializable class that carries no state and no behavior.
 */
package com.teltezo.jiluedu.bean;

import java.io.Serializable;

public class StudyEvent implements Serializable
{
}
