/*
 * Holds an operation's name, param names and the predicate and template strings that a checker
 * compiles.
 */
package com.veldevel.ocp.selfcure.common;

import java.util.Set;

import lombok.Data;

@Data
public class CommonOperationConfig {

    private String name;

    private Set<String> paramNames;

    private String predicateScript;

    private String formatResultTpl;

    private String descriptionTpl;
}
