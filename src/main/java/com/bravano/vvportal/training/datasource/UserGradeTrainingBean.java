package com.bravano.vvportal.training.datasource;

/**
 * A training of the user's grade.
 */
public class UserGradeTrainingBean {
}
