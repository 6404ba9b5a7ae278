package pk.gov.valletia.agrismart.models;

/**
 * One page of a paged form: its form number (FieldsRule.formNumber) and the title shown for it.
 */
public class ScreenFragment {

    private int formNumber;
    private String title;

    public ScreenFragment(int formNumber, String title) {
        this.formNumber = formNumber;
        this.title = title;
    }

}
