/*
 * Fills the local SugarRecord database from two raw resources: an .xls sheet of form field rules
 * and a JSON file parsed into SyncStructure. loadApplicationData runs readExcelFile, then
 * loadDataSheet, and records the outcome in the AppPreference keys app_init and db_version.
 * reloadApplicationData resets flags and empties the FieldsRule and SpinnerClassItem tables before
 * the same load. AppPreference.setInstance must already have run, since every step calls
 * AppPreference.getInstance().
 */
package pk.gov.valletia.agrismart.database;

import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;
import com.orm.SugarRecord;
import com.orm.helper.ManifestHelper;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Iterator;

import org.apache.poi.hssf.usermodel.HSSFCell;
import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.poifs.filesystem.POIFSFileSystem;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.FormulaEvaluator;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;

import pk.gov.valletia.agrismart.R;
import pk.gov.valletia.agrismart.dbmodels.SpinnerClassItem;
import pk.gov.valletia.agrismart.dbmodels.SyncStructure;
import pk.gov.valletia.agrismart.models.FieldsRule;

public class Database {

    /**
     * Returns true only when both loads finish. Any exception sets app_init false and db_version 2
     * and returns false; rows that readExcelFile already saved are not removed here.
     */
    public static boolean  loadApplicationData(Context context) {
        try {
            readExcelFile(context);
            loadDataSheet(context);

            return true;
        }catch (Exception e) {
            e.printStackTrace();

            AppPreference.getInstance().put("app_init", false);
            AppPreference.getInstance().put("db_version", 2);
            return false;
        }
    }


    /**
     * Reads the whole JSON file into one string, saves its structure list in a single transaction,
     * and only after that sets app_init true and db_version to the manifest database version.
     */
    private static void loadDataSheet(Context context) throws IOException {
        InputStream is = context.getResources().openRawResource(R.raw.localdata);

        InputStreamReader inputreader = new InputStreamReader(is);
        BufferedReader buffreader = new BufferedReader(inputreader);
        String line;
        StringBuilder text = new StringBuilder();
        while ((line = buffreader.readLine()) != null) {
            text.append(line);
            text.append('\n');
        }
        buffreader.close();

        Gson gson = new Gson();
        SyncStructure data = gson.fromJson(text.toString(), SyncStructure.class);

        SugarRecord.saveInTx(data.getStructureList());

        AppPreference.getInstance().put("app_init", true);
        AppPreference.getInstance().put("db_version", ManifestHelper.getDatabaseVersion());
    }






    /**
     * Each row after the header on the first sheet becomes one FieldsRule. Cells are read in order
     * into strings and then mapped by position, so every data row must supply at least 21 values
     * in column order. cellIterator yields only cells that exist in the file, so a cell that was
     * never written shifts the later values left.
     */
    private static void readExcelFile(Context context) throws IOException {
        ArrayList<FieldsRule> forms = new ArrayList<>();
        InputStream is = context.getResources().openRawResource(R.raw.agrismart);

        POIFSFileSystem myFileSystem = new POIFSFileSystem(is);
        Workbook myWorkBook = new HSSFWorkbook(myFileSystem);
        Sheet mySheet = myWorkBook.getSheetAt(0);
        Iterator<Row> rowIter = mySheet.rowIterator();
        // first row is the header
        rowIter.next();
        while (rowIter.hasNext()) {
            HSSFRow myRow = (HSSFRow) rowIter.next();
            Iterator<Cell> cellIter = myRow.cellIterator();
            ArrayList<String> cells = new ArrayList<>();
            while (cellIter.hasNext()) {
                HSSFCell myCell = (HSSFCell) cellIter.next();
                if (myCell != null) {
                    FormulaEvaluator evaluator = myWorkBook.getCreationHelper().createFormulaEvaluator();
                    // evaluateInCell replaces a formula with its computed value, so the switch
                    // sees the result type instead of a formula.
                    Cell cellValue = evaluator.evaluateInCell(myCell);

                    switch (cellValue.getCellType()) {
                        case Cell.CELL_TYPE_BOOLEAN:
                            cells.add(String.valueOf(myCell.getBooleanCellValue()));
                            break;
                        case Cell.CELL_TYPE_NUMERIC:
                            // Numbers are truncated to int: 12.0 becomes "12" and 2.7 becomes "2".
                            cells.add(String.valueOf((int) myCell.getNumericCellValue()));
                            break;
                        case Cell.CELL_TYPE_STRING:
                            cells.add(String.valueOf(myCell.getStringCellValue()));
                            break;
                        case Cell.CELL_TYPE_ERROR:
                            cells.add(String.valueOf(myCell.getErrorCellValue()));
                            break;
                        case Cell.CELL_TYPE_BLANK:
                            // A blank cell reads as an empty string here.
                            cells.add(String.valueOf(myCell.getStringCellValue()));
                            break;
                    }
                }
            }

            // Columns 0, 1, 2, 14, 15 and 18 go through Integer.parseInt, so an empty or text cell
            // in any of them throws NumberFormatException and stops the whole load.
            FieldsRule structure = new FieldsRule();
            structure.setRowId(Integer.parseInt(cells.get(0)));
            Log.v("hello", "" + structure.getRowId());
            structure.setFormNumber(Integer.parseInt(cells.get(1)));
            structure.setIsNeeded(Integer.parseInt(cells.get(2)));
            structure.setGridForm(cells.get(3));
            structure.setFormModule(cells.get(4));
            structure.setFormType(cells.get(5));
            structure.setUrduLabel(cells.get(6));
            structure.setLabel(cells.get(7));
            structure.setUrduHint(cells.get(8));
            structure.setHint(cells.get(9));
            structure.setParameterName(cells.get(10));
            structure.setViewType(cells.get(11));
            structure.setFieldValues(cells.get(12));
            structure.setDependencyType(cells.get(13));
            structure.setVisibilityLevel(Integer.parseInt(cells.get(14)));
            structure.setVisibilityLevelOfLoop(Integer.parseInt(cells.get(15)));
            structure.setDependencyValue(cells.get(16));
            structure.setDependencyIdOfFilter(cells.get(17));
            structure.setDependencyIdOfVisibility(Integer.parseInt(cells.get(18)));
            structure.setGroupViewLabel(cells.get(19));
            // Only the exact value "N" makes a field required; "n", "" or any other value marks it
            // optional.
            structure.setOptional(!cells.get(20).equals("N"));

            forms.add(structure);
        }



        // Rows are saved together only after the whole sheet has parsed, so one bad row means none
        // of them are saved.
        SugarRecord.saveInTx(forms);
    }

    /**
     * Clears app_init and the two server flags, deletes every FieldsRule and SpinnerClassItem row,
     * then reloads from the bundled resources and returns that result.
     */
    public static boolean reloadApplicationData(Context context) {
        AppPreference.getInstance().put("app_init", false);
        AppPreference.getInstance().put("data_from_server", false);
        AppPreference.getInstance().put("structure_from_server",false);

        FieldsRule.deleteAll(FieldsRule.class);
        SpinnerClassItem.deleteAll(SpinnerClassItem.class);

        return loadApplicationData(context);
    }
}
