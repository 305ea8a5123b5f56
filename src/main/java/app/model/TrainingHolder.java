/*
 * Holds a UserGradeTrainingBean in a public field that callers can reassign.
 */
package app.model;

import com.bravano.vvportal.training.datasource.UserGradeTrainingBean;

public class TrainingHolder {

    public UserGradeTrainingBean training;

    public TrainingHolder(UserGradeTrainingBean training) {
        this.training = training;
    }
}
