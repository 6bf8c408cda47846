package manager;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.swing.DefaultCellEditor;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.UnsupportedLookAndFeelException;
import javax.swing.border.BevelBorder;
import javax.swing.border.SoftBevelBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.filechooser.FileNameExtensionFilter;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;

/**
 * Swing window that builds a new EMX file from pattern slots. The lower table shows saveFile,
 * which starts as the contents of CLEAN.EMX. The upper table shows loadFile, a source file the
 * user opens. Buttons copy, swap, rename and clear patterns in saveFile, and every change is
 * redrawn through putInfoToTable. Reading and writing files run on background threads that report
 * to the two progress bars. Other controls stay disabled until those threads finish.
 */
public class Run {

	/**
	 * Relative path, so it resolves against the working directory. loadApplication reads it at
	 * startup as the starting saveFile, and its patterns also become basicPatterns.
	 */
	private final String CLEAN_EMX_PATH = "./data/CLEAN.EMX";
	/**
	 * Stays null until a LoadRunnable read succeeds. The copy buttons that use it are enabled only
	 * by a selection in loadTable, and loadTable gets rows and a selection only after a successful
	 * load.
	 */
	private EMXFile loadFile = null;
	/**
	 * Assigned on the startup thread in loadApplication. The Save and Clear All buttons that touch
	 * it are enabled only at the end of that thread.
	 */
	private EMXFile saveFile = null;
	/**
	 * Separate copies of the CLEAN.EMX patterns, indexed by row. Clear Selected takes one entry by
	 * index, and Clear All hands over the whole list, to put slots back to their blank state.
	 */
	private List<EMXPattern> basicPatterns = new ArrayList<>();

	private JFrame frmEmxPatternManager;
	private JTable loadTable;
	private JTable saveTable;
	/**
	 * Empty starting data for both models. The rows are added later by putInfoToTable.
	 */
	private Object[][] loadTableData = new Object[][] {};
	private Object[][] saveTableData = new Object[][] {};
	/**
	 * Header names shared by both tables. Column 2 (Name) is the only column the rename code makes
	 * editable.
	 */
	private String[] tableColumns = new String[] { "No.", "Pos.", "Name" };

	/**
	 * Static so the catch in main can reach it. It is null until initialize has created it.
	 */
	private static JTextField messageField;

	private JButton btnCopySelected;
	private JButton btnCopyAll;
	private JButton btnMoveUp;
	private JButton btnMoveDown;
	private JButton btnRenameSelected;
	private JButton btnClearSelected;
	private JButton btnClearAll;
	private JButton btnLoadEMXFile;
	private JButton btnSaveEMXFile;
	private JButton btnCopyGlobal;

	/**
	 * A single chooser serves both the open and the save dialogs, so the EMX filter set in the
	 * constructor applies to both.
	 */
	final JFileChooser fileChooser = new JFileChooser();
	private JProgressBar loadProgressBar;

	private JProgressBar saveProgressBar;
	private JCheckBox chckbxAdvancePos;
	/**
	 * Kept as a field, unlike the load model, so the rename code can switch single cells to
	 * editable and back.
	 */
	private SaveDefaultTableModel dtmSave;

	/**
	 * Launch a new Instance of this Application.
	 */
	public static void main(String[] args) {
		// This try only covers scheduling the task with invokeLater. Exceptions thrown while the
		// window is built are caught and dropped by the inner catch instead.
		try {
			EventQueue.invokeLater(new Runnable() {
				public void run() {
					try {
						Run window = new Run();
						window.frmEmxPatternManager.setVisible(true);
					} catch (Exception e) {
						// ignore
					}
				}
			});
		} catch (Exception e) {
			// Null check, because the exception may come before initialize has created the field.
			if (messageField != null) {
				messageField.setText(e.getMessage());
			}
		}
	}

	/**
	 * Create the application.
	 */
	public Run() {
		try {
			// Set before initialize so the components created there use the system look and feel.
			// If it fails, the default look and feel stays in use.
			UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
		} catch (UnsupportedLookAndFeelException | ClassNotFoundException | InstantiationException
				| IllegalAccessException e) {
			// ignore
		}
		// Must run before the lines below, because it creates messageField and the frame the
		// chooser uses.
		initialize();
		// Sets the filter for the JFileChooser
		FileNameExtensionFilter emxfilter = new FileNameExtensionFilter("EMX Files (*.EMX)", "emx");
		fileChooser.setFileFilter(emxfilter);
		fileChooser.setDialogTitle("EMX Files");
		// The chooser is a field initializer, so it was built before setLookAndFeel ran. updateUI
		// makes it pick up the new look and feel.
		fileChooser.updateUI();

		messageField.setText("Loading Application");
		// Returns at once. CLEAN.EMX is read on a separate thread, and the buttons stay disabled
		// until that thread ends.
		this.loadApplication();
	}

	/**
	 * Initialize the contents of the frame.
	 */
	private void initialize() {

		// FRAME
		frmEmxPatternManager = new JFrame();
		frmEmxPatternManager.setTitle("EMX Pattern Manager v.1.1");
		frmEmxPatternManager.setIconImage(new ImageIcon("./data/audio.png").getImage());
		frmEmxPatternManager.setBounds(100, 100, 410, 570);
		frmEmxPatternManager.setMinimumSize(new Dimension(410, 570));
		frmEmxPatternManager.setLocationRelativeTo(null);
		frmEmxPatternManager.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		// Three rows: the source panel and the new-file panel each share extra height (weight
		// 1.0), and the message row keeps its fixed height.
		GridBagLayout gridBagLayout = new GridBagLayout();
		gridBagLayout.columnWidths = new int[] { 0, 0 };
		gridBagLayout.rowHeights = new int[] { 200, 200, 40, 0 };
		gridBagLayout.columnWeights = new double[] { 1.0, Double.MIN_VALUE };
		gridBagLayout.rowWeights = new double[] { 1.0, 1.0, 0.0, Double.MIN_VALUE };
		frmEmxPatternManager.getContentPane().setLayout(gridBagLayout);

		// LOAD EMX FILE
		JPanel loadPanel = new JPanel();
		loadPanel.setBorder(new TitledBorder(UIManager.getBorder("TitledBorder.border"), "Source EMX File",
				TitledBorder.LEADING, TitledBorder.TOP, null, new Color(0, 0, 0)));
		GridBagConstraints gbc_loadPanel = new GridBagConstraints();
		gbc_loadPanel.insets = new Insets(5, 5, 5, 5);
		gbc_loadPanel.fill = GridBagConstraints.BOTH;
		gbc_loadPanel.gridx = 0;
		gbc_loadPanel.gridy = 0;
		frmEmxPatternManager.getContentPane().add(loadPanel, gbc_loadPanel);
		GridBagLayout gbl_loadPanel = new GridBagLayout();
		gbl_loadPanel.columnWidths = new int[] { 50, 150, 0 };
		gbl_loadPanel.rowHeights = new int[] { 35, 200, 0 };
		gbl_loadPanel.columnWeights = new double[] { 1.0, 0.0, Double.MIN_VALUE };
		gbl_loadPanel.rowWeights = new double[] { 0.0, 1.0, Double.MIN_VALUE };
		loadPanel.setLayout(gbl_loadPanel);
		this.btnLoadEMXFile = new JButton("Load EMX File");
		this.btnLoadEMXFile.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent event) {
				// LOAD BUTTON ON ACTION
				int returnVal = fileChooser.showOpenDialog(frmEmxPatternManager);
				if (returnVal == JFileChooser.APPROVE_OPTION) {
					File file = fileChooser.getSelectedFile();
					// The selected file goes straight to loadEMXFile. Cancelling the dialog
					// changes nothing.
					loadEMXFile(file);
				}
			}
		});
		// Stays disabled until loadApplication has finished. After that, loading is allowed even
		// if CLEAN.EMX failed to read.
		this.btnLoadEMXFile.setEnabled(false);
		GridBagConstraints gbc_btnLoadFile = new GridBagConstraints();
		gbc_btnLoadFile.fill = GridBagConstraints.HORIZONTAL;
		gbc_btnLoadFile.insets = new Insets(5, 5, 10, 5);
		gbc_btnLoadFile.gridx = 0;
		gbc_btnLoadFile.gridy = 0;
		loadPanel.add(this.btnLoadEMXFile, gbc_btnLoadFile);
		this.loadProgressBar = new JProgressBar();
		this.loadProgressBar.setValue(0);
		GridBagConstraints gbc_loadProgressBar = new GridBagConstraints();
		gbc_loadProgressBar.fill = GridBagConstraints.BOTH;
		gbc_loadProgressBar.insets = new Insets(5, 5, 10, 5);
		gbc_loadProgressBar.gridx = 1;
		gbc_loadProgressBar.gridy = 0;
		loadPanel.add(this.loadProgressBar, gbc_loadProgressBar);
		// LOAD TABLE MODEL
		DefaultTableModel dtmLoad = new DefaultTableModel(this.loadTableData, this.tableColumns) {
			private static final long serialVersionUID = 1L;
			boolean[] columnEditables = new boolean[] { false, false, false };

			public boolean isCellEditable(int row, int column) {
				return columnEditables[column];
			}
		};
		JScrollPane scrollLoad = new JScrollPane();
		// LOAD SCROLL
		GridBagConstraints gbc_scrollLoad = new GridBagConstraints();
		gbc_scrollLoad.fill = GridBagConstraints.BOTH;
		gbc_scrollLoad.insets = new Insets(10, 5, 5, 5);
		gbc_scrollLoad.gridx = 0;
		gbc_scrollLoad.gridy = 1;
		loadPanel.add(scrollLoad, gbc_scrollLoad);
		// LOAD TABLE
		this.loadTable = new JTable();
		scrollLoad.setViewportView(this.loadTable);
		// Both tables use this renderer, which adds a leading space to each value shown.
		this.loadTable.setDefaultRenderer(Object.class, new CustomCellRenderer());
		this.loadTable.getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		this.loadTable.getTableHeader().setReorderingAllowed(false);
		this.loadTable.setModel(dtmLoad);
		this.loadTable.getColumnModel().getColumn(0).setPreferredWidth(29);
		this.loadTable.getColumnModel().getColumn(0).setMinWidth(29);
		this.loadTable.getColumnModel().getColumn(1).setPreferredWidth(35);
		this.loadTable.getColumnModel().getColumn(1).setMinWidth(35);
		this.loadTable.getColumnModel().getColumn(2).setPreferredWidth(60);
		this.loadTable.getColumnModel().getColumn(2).setMinWidth(60);
		// The copy controls follow the source table's selection. An empty selection disables all
		// four, so none of them can run before loadFile exists.
		this.loadTable.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
			public void valueChanged(ListSelectionEvent event) {
				// SELECTION CHANGED
				if (loadTable.getSelectionModel().isSelectionEmpty()) {
					chckbxAdvancePos.setEnabled(false);
					btnCopySelected.setEnabled(false);
					btnCopyAll.setEnabled(false);
					btnCopyGlobal.setEnabled(false);
				} else {
					chckbxAdvancePos.setEnabled(true);
					btnCopySelected.setEnabled(true);
					btnCopyAll.setEnabled(true);
					btnCopyGlobal.setEnabled(true);
				}
			}
		});
		// PANEL BUTTONS LOAD PANEL
		JPanel loadButtonPanel = new JPanel();
		GridBagConstraints gbc_loadButtonPanel = new GridBagConstraints();
		gbc_loadButtonPanel.insets = new Insets(5, 5, 5, 5);
		gbc_loadButtonPanel.fill = GridBagConstraints.HORIZONTAL;
		gbc_loadButtonPanel.gridx = 1;
		gbc_loadButtonPanel.gridy = 1;
		loadPanel.add(loadButtonPanel, gbc_loadButtonPanel);
		GridBagLayout gbl_loadButtonPanel = new GridBagLayout();
		gbl_loadButtonPanel.columnWidths = new int[] { 200, 0 };
		gbl_loadButtonPanel.rowHeights = new int[] { 0, 0, 0, 0, 0 };
		gbl_loadButtonPanel.columnWeights = new double[] { 1.0, Double.MIN_VALUE };
		gbl_loadButtonPanel.rowWeights = new double[] { 0.0, 0.0, 0.0, 0.0, Double.MIN_VALUE };
		loadButtonPanel.setLayout(gbl_loadButtonPanel);
		this.btnCopySelected = new JButton("Copy Selected To: A.01");
		this.btnCopySelected.setEnabled(false);
		this.btnCopySelected.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent event) {
				// COPY SELECTED BUTTON ACTION
				// Checking if selections are available
				if (!saveTable.getSelectionModel().isSelectionEmpty()
						&& !loadTable.getSelectionModel().isSelectionEmpty()) {
					int loadPos = loadTable.getSelectedRow();
					int savePos = saveTable.getSelectedRow();
					// Getting patterns from the selections and copying into
					// saveFile
					EMXPattern patternToCopy = new EMXPattern(loadFile.getPatternsData().get(loadPos));
					EMXPattern patternOverwrite = saveFile.getPatternsData().get(savePos);
					// The copy of the source pattern takes the target slot's position so it lands
					// under the number it replaces.
					patternToCopy.setPosition(patternOverwrite.getPosition());
					// Example: source row 5 copied onto target row 12. The new pattern first takes
					// the position value of slot 12, so its No. column shows 13 after the redraw.
					saveFile.setPattern(patternToCopy, savePos);
					// Put new table data to the saveTable
					putInfoToTable(saveTable, saveFile.getPatternsData());
					// If the check box is ticked and neither table is at its
					// last row
					if (chckbxAdvancePos.isSelected() && loadPos + 1 < loadTable.getRowCount()
							&& savePos + 1 < saveTable.getRowCount()) {
						loadTable.getSelectionModel().setSelectionInterval(loadPos + 1, loadPos + 1);
						loadTable.scrollRectToVisible(
								new Rectangle(loadTable.getCellRect(loadPos + 1, loadPos + 1, true)));
						saveTable.getSelectionModel().setSelectionInterval(savePos + 1, savePos + 1);
						saveTable.scrollRectToVisible(
								new Rectangle(saveTable.getCellRect(savePos + 1, savePos + 1, true)));
					} else {
						// putInfoToTable fires a whole-table data change, and JTable clears its
						// selection on that. This reselects the target row so that further actions
						// keep working on it.
						saveTable.getSelectionModel().setSelectionInterval(savePos, savePos);
						saveTable.scrollRectToVisible(new Rectangle(saveTable.getCellRect(savePos, savePos, true)));
					}
					// The message shows 1-based row numbers, each followed by the bank label for
					// that row.
					messageField.setText("Copied: " + (loadPos + 1) + " - "
							+ EMXNameUtil.getBankPosition(loadPos) + " to: " + (savePos + 1) + " - "
							+ EMXNameUtil.getBankPosition(savePos) + " in New EMX File");
				}
			}
		});
		this.chckbxAdvancePos = new JCheckBox(" Advance Positions After Copying");
		this.chckbxAdvancePos.setEnabled(false);
		GridBagConstraints gbc_chckbxAdvancePositionAfter = new GridBagConstraints();
		gbc_chckbxAdvancePositionAfter.anchor = GridBagConstraints.WEST;
		gbc_chckbxAdvancePositionAfter.gridx = 0;
		gbc_chckbxAdvancePositionAfter.gridy = 0;
		loadButtonPanel.add(this.chckbxAdvancePos, gbc_chckbxAdvancePositionAfter);
		this.btnCopyGlobal = new JButton("Copy Global / Song Info");
		this.btnCopyGlobal.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent event) {
				// COPY GLOBAL BUTTON ACTION
				List<Integer> startData = loadFile.getStartData();
				List<Integer> endData = loadFile.getEndData();
				saveFile.copyStartData(startData);
				saveFile.copyEndData(endData);
				messageField.setText("Global Settings and Song Information have been copied to New EMX File");
			}
		});
		this.btnCopyGlobal.setEnabled(false);
		GridBagConstraints gbc_btnCopyGlobal = new GridBagConstraints();
		gbc_btnCopyGlobal.insets = new Insets(10, 0, 0, 0);
		gbc_btnCopyGlobal.fill = GridBagConstraints.HORIZONTAL;
		gbc_btnCopyGlobal.gridx = 0;
		gbc_btnCopyGlobal.gridy = 3;
		loadButtonPanel.add(this.btnCopyGlobal, gbc_btnCopyGlobal);
		GridBagConstraints gbc_btnCopySelected = new GridBagConstraints();
		gbc_btnCopySelected.insets = new Insets(0, 0, 5, 0);
		gbc_btnCopySelected.fill = GridBagConstraints.HORIZONTAL;
		gbc_btnCopySelected.gridx = 0;
		gbc_btnCopySelected.gridy = 1;
		loadButtonPanel.add(this.btnCopySelected, gbc_btnCopySelected);
		this.btnCopyAll = new JButton("Copy All Patterns");
		this.btnCopyAll.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent event) {
				// COPY ALL PATTERNS BUTTON ACTION
				// Copy from loadFile to saveFile
				saveFile.copyPatternsData(loadFile.getPatternsData());
				putInfoToTable(saveTable, saveFile.getPatternsData());
				saveTable.getSelectionModel().setSelectionInterval(0, 0);
				saveTable.scrollRectToVisible(new Rectangle(saveTable.getCellRect(0, 0, true)));
				messageField.setText("Copied all pattern data to New EMX File");
			}
		});
		this.btnCopyAll.setEnabled(false);
		GridBagConstraints gbc_btnCopyAll = new GridBagConstraints();
		gbc_btnCopyAll.insets = new Insets(10, 0, 5, 0);
		gbc_btnCopyAll.fill = GridBagConstraints.HORIZONTAL;
		gbc_btnCopyAll.gridx = 0;
		gbc_btnCopyAll.gridy = 2;
		loadButtonPanel.add(this.btnCopyAll, gbc_btnCopyAll);
		// END LOAD PANEL

		// SAVE PANEL
		JPanel savePanel = new JPanel();
		savePanel.setBorder(new TitledBorder(UIManager.getBorder("TitledBorder.border"), "New EMX File",
				TitledBorder.LEADING, TitledBorder.TOP, null, new Color(0, 0, 0)));
		GridBagConstraints gbc_savePanel = new GridBagConstraints();
		gbc_savePanel.insets = new Insets(5, 5, 5, 5);
		gbc_savePanel.fill = GridBagConstraints.BOTH;
		gbc_savePanel.gridx = 0;
		gbc_savePanel.gridy = 1;
		frmEmxPatternManager.getContentPane().add(savePanel, gbc_savePanel);
		GridBagLayout gbl_savePanel = new GridBagLayout();
		gbl_savePanel.columnWidths = new int[] { 50, 210, 0 };
		gbl_savePanel.rowHeights = new int[] { 200, 35, 0 };
		gbl_savePanel.columnWeights = new double[] { 1.0, 0.0, Double.MIN_VALUE };
		gbl_savePanel.rowWeights = new double[] { 1.0, 0.0, Double.MIN_VALUE };
		savePanel.setLayout(gbl_savePanel);
		// SAVE TABLE MODEL
		this.dtmSave = new SaveDefaultTableModel(this.saveTableData, this.tableColumns);
		JScrollPane scrollSave = new JScrollPane();
		GridBagConstraints gbc_scrollSave = new GridBagConstraints();
		gbc_scrollSave.fill = GridBagConstraints.BOTH;
		gbc_scrollSave.insets = new Insets(5, 5, 5, 5);
		gbc_scrollSave.gridx = 0;
		gbc_scrollSave.gridy = 0;
		savePanel.add(scrollSave, gbc_scrollSave);
		// SAVE TABLE
		this.saveTable = new JTable();
		scrollSave.setViewportView(this.saveTable);
		this.saveTable.getTableHeader().setReorderingAllowed(false);
		this.saveTable.setModel(this.dtmSave);
		this.saveTable.setDefaultEditor(Object.class, new TableCellEditor());
		this.saveTable.setDefaultRenderer(Object.class, new CustomCellRenderer());
		this.saveTable.getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		this.saveTable.getColumnModel().getColumn(0).setPreferredWidth(29);
		this.saveTable.getColumnModel().getColumn(0).setMinWidth(29);
		this.saveTable.getColumnModel().getColumn(1).setPreferredWidth(35);
		this.saveTable.getColumnModel().getColumn(1).setMinWidth(35);
		this.saveTable.getColumnModel().getColumn(2).setPreferredWidth(60);
		this.saveTable.getColumnModel().getColumn(2).setMinWidth(60);
		// The edit buttons follow the target table's selection. Move Up is turned off on row 0 and
		// Move Down on row 255. The copy button's text names the bank label of the selected row.
		this.saveTable.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
			public void valueChanged(ListSelectionEvent event) {
				// SELECTION CHANGED
				if (saveTable.getSelectionModel().isSelectionEmpty()) {
					btnMoveUp.setEnabled(false);
					btnMoveDown.setEnabled(false);
					btnRenameSelected.setEnabled(false);
					btnClearSelected.setEnabled(false);
					btnClearAll.setEnabled(false);
				} else {
					btnMoveUp.setEnabled(true);
					btnMoveDown.setEnabled(true);
					btnRenameSelected.setEnabled(true);
					btnClearSelected.setEnabled(true);
					btnClearAll.setEnabled(true);
					if (saveTable.getSelectedRow() == 0) {
						btnMoveUp.setEnabled(false);
					}
					// A fixed last index, 255. It matches the 256 rows covered by the editable
					// grid in SaveDefaultTableModel.
					if (saveTable.getSelectedRow() == 255) {
						btnMoveDown.setEnabled(false);
					}
					btnCopySelected.setText("Copy Selected To: "
							+ EMXNameUtil.getBankPosition(saveTable.getSelectedRow()));
				}
			}
		});
		JPanel saveButtonPanel = new JPanel();
		saveButtonPanel.setBorder(null);
		GridBagConstraints gbc_saveButtonPanel = new GridBagConstraints();
		gbc_saveButtonPanel.insets = new Insets(5, 5, 5, 5);
		gbc_saveButtonPanel.fill = GridBagConstraints.HORIZONTAL;
		gbc_saveButtonPanel.gridx = 1;
		gbc_saveButtonPanel.gridy = 0;
		savePanel.add(saveButtonPanel, gbc_saveButtonPanel);
		GridBagLayout gbl_saveButtonPanel = new GridBagLayout();
		gbl_saveButtonPanel.columnWidths = new int[] { 0, 0 };
		gbl_saveButtonPanel.rowHeights = new int[] { 0, 0, 0, 0, 0, 0 };
		gbl_saveButtonPanel.columnWeights = new double[] { 1.0, Double.MIN_VALUE };
		gbl_saveButtonPanel.rowWeights = new double[] { 0.0, 0.0, 0.0, 0.0, 0.0, Double.MIN_VALUE };
		saveButtonPanel.setLayout(gbl_saveButtonPanel);
		// MOVE UP BUTTON
		this.btnMoveUp = new JButton("Move Selected Up");
		this.btnMoveUp.setEnabled(false);
		this.btnMoveUp.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent event) {
				// MOVE UP BUTTON ACTION
				if (!saveTable.getSelectionModel().isSelectionEmpty() && saveTable.getSelectedRow() != 0) {
					int pos = saveTable.getSelectedRow();
					EMXPattern thisPattern = saveFile.getPatternsData().get(pos);
					thisPattern.setPosition(pos - 1);
					EMXPattern prevPattern = saveFile.getPatternsData().get(pos - 1);
					prevPattern.setPosition(pos);
					// Replacing Patterns in EMXFile class
					saveFile.setPattern(prevPattern, pos);
					saveFile.setPattern(thisPattern, pos - 1);
					// syncing table
					putInfoToTable(saveTable, saveFile.getPatternsData());
					// The selection follows the moved pattern to its new row, so pressing Up again
					// keeps moving the same pattern.
					saveTable.getSelectionModel().setSelectionInterval(pos - 1, pos - 1);
					saveTable.scrollRectToVisible(new Rectangle(saveTable.getCellRect(pos - 1, pos - 1, true)));
					messageField.setText("Moved pattern up in New EMX File");
				}
			}
		});
		GridBagConstraints gbc_btnMoveUp = new GridBagConstraints();
		gbc_btnMoveUp.insets = new Insets(0, 0, 5, 0);
		gbc_btnMoveUp.fill = GridBagConstraints.HORIZONTAL;
		gbc_btnMoveUp.gridx = 0;
		gbc_btnMoveUp.gridy = 0;
		saveButtonPanel.add(this.btnMoveUp, gbc_btnMoveUp);
		// MOVE DOWN BUTTON
		this.btnMoveDown = new JButton("Move Selected Down");
		this.btnMoveDown.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent event) {
				// MOVE DOWN BUTTON ACTION
				if (!saveTable.getSelectionModel().isSelectionEmpty()
						&& saveTable.getSelectedRow() != saveTable.getRowCount() - 1) {
					int pos = saveTable.getSelectedRow();
					EMXPattern thisPattern = saveFile.getPatternsData().get(pos);
					thisPattern.setPosition(pos + 1);
					EMXPattern nextPattern = saveFile.getPatternsData().get(pos + 1);
					nextPattern.setPosition(pos);
					// Replacing Patterns in EMXFile class
					saveFile.setPattern(nextPattern, pos);
					saveFile.setPattern(thisPattern, pos + 1);
					// syncing table
					putInfoToTable(saveTable, saveFile.getPatternsData());
					saveTable.getSelectionModel().setSelectionInterval(pos + 1, pos + 1);
					saveTable.scrollRectToVisible(new Rectangle(saveTable.getCellRect(pos + 1, pos + 1, true)));
					messageField.setText("Moved pattern down in New EMX File");
				}
			}
		});
		this.btnMoveDown.setEnabled(false);
		GridBagConstraints gbc_btnMoveDown = new GridBagConstraints();
		gbc_btnMoveDown.insets = new Insets(0, 0, 5, 0);
		gbc_btnMoveDown.fill = GridBagConstraints.HORIZONTAL;
		gbc_btnMoveDown.gridx = 0;
		gbc_btnMoveDown.gridy = 1;
		saveButtonPanel.add(this.btnMoveDown, gbc_btnMoveDown);
		// RENAME SELECTED BUTTON
		this.btnRenameSelected = new JButton("Rename Selected");
		this.btnRenameSelected.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent event) {
				// RENAME SELECTED BUTTON ACTION
				if (btnRenameSelected.getText().equals("Rename Selected")
						&& !saveTable.getSelectionModel().isSelectionEmpty()) {
					// Rename pattern
					int saveRow = saveTable.getSelectedRow();
					// Clears the source selection, which disables the copy buttons through their
					// listener. Together with the buttons and tables disabled below, this leaves
					// only the edit in progress.
					loadTable.clearSelection();
					btnMoveDown.setEnabled(false);
					btnMoveUp.setEnabled(false);
					btnClearAll.setEnabled(false);
					btnClearSelected.setEnabled(false);
					btnLoadEMXFile.setEnabled(false);
					btnSaveEMXFile.setEnabled(false);
					// Must come before editCellAt. JTable refuses to start editing a cell whose
					// model says it is not editable.
					dtmSave.setCellEditable(saveRow, 2, true);
					saveTable.editCellAt(saveRow, 2);
					saveTable.setEnabled(false);
					saveTable.setBackground(frmEmxPatternManager.getBackground());
					loadTable.setEnabled(false);
					loadTable.setBackground(frmEmxPatternManager.getBackground());
					btnRenameSelected.setText("Rename Selected: Ok");
					// Builds a comma-separated list of the allowed special characters. The
					// substring cuts off the trailing ", " left by the loop.
					String specialChars = "";
					for (char c : EMXNameUtil.SPECIAL_CHARS) {
						specialChars += c + ", ";
					}
					specialChars = specialChars.substring(0, specialChars.length() - 2);
					messageField.setText(
							"Start renaming by editing in the cell directly. Charset: A-Z, a-z, 0-9, " + specialChars);
					messageField.setCaretPosition(0);
				} else {
					// Apply new name to pattern
					finishRenaming();
				}
			}
		});
		this.btnRenameSelected.setEnabled(false);
		GridBagConstraints gbc_btnRenameSelected = new GridBagConstraints();
		gbc_btnRenameSelected.fill = GridBagConstraints.HORIZONTAL;
		gbc_btnRenameSelected.insets = new Insets(10, 0, 5, 0);
		gbc_btnRenameSelected.gridx = 0;
		gbc_btnRenameSelected.gridy = 2;
		saveButtonPanel.add(this.btnRenameSelected, gbc_btnRenameSelected);
		// CLEAR SELECTED BUTTON
		this.btnClearSelected = new JButton("Clear Selected");
		this.btnClearSelected.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent event) {
				// CLEAR SELECTED BUTTON ACTION
				if (!saveTable.getSelectionModel().isSelectionEmpty()) {
					int pos = saveTable.getSelectedRow();
					saveFile.setPattern(basicPatterns.get(pos), pos);
					putInfoToTable(saveTable, saveFile.getPatternsData());
					saveTable.getSelectionModel().setSelectionInterval(pos, pos);
					saveTable.scrollRectToVisible(new Rectangle(saveTable.getCellRect(pos, pos, true)));
					messageField.setText("Cleared Pattern: " + (pos + 1) + " - "
							+ EMXNameUtil.getBankPosition(pos));
				}
			}
		});
		this.btnClearSelected.setEnabled(false);
		GridBagConstraints gbc_btnClearSelected = new GridBagConstraints();
		gbc_btnClearSelected.insets = new Insets(10, 0, 5, 0);
		gbc_btnClearSelected.fill = GridBagConstraints.HORIZONTAL;
		gbc_btnClearSelected.gridx = 0;
		gbc_btnClearSelected.gridy = 3;
		saveButtonPanel.add(this.btnClearSelected, gbc_btnClearSelected);
		// CLEAR ALL PATTERNS BUTTON
		this.btnClearAll = new JButton("Clear All Patterns");
		this.btnClearAll.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent event) {
				// CLEAR ALL PATTERNS BUTTON ACTION
				clearNewEMXFile();
			}
		});
		this.btnClearAll.setEnabled(false);
		GridBagConstraints gbc_btnClearAll = new GridBagConstraints();
		gbc_btnClearAll.fill = GridBagConstraints.HORIZONTAL;
		gbc_btnClearAll.gridx = 0;
		gbc_btnClearAll.gridy = 4;
		saveButtonPanel.add(this.btnClearAll, gbc_btnClearAll);
		// SAVE EMX FILE
		this.btnSaveEMXFile = new JButton("Save EMX File");
		this.btnSaveEMXFile.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent event) {
				// SAVE EMX FILE BUTTON ACTION
				int returnVal = fileChooser.showSaveDialog(frmEmxPatternManager);
				if (returnVal == JFileChooser.APPROVE_OPTION) {
					File file = fileChooser.getSelectedFile();
					String path = file.getPath();
					// The extension test ignores case. For example, "dir/song" becomes
					// "dir/song.EMX", while "dir/song.emx" is kept as it is here.
					if (!path.toLowerCase().endsWith(".emx")) {
						path += ".EMX";
						file = new File(path);
					}
					// Upper-cases only the file-name part by removing exactly its length from the
					// end of the path. For example, "dir/song.EMX" becomes "dir/SONG.EMX", and the
					// directory part keeps its case.
					path = path.substring(0, path.length() - file.getName().length()) + file.getName().toUpperCase();
					file = new File(path);
					saveEMXFile(file);
				}
			}
		});
		this.btnSaveEMXFile.setEnabled(false);
		GridBagConstraints gbc_btnSaveEmxFile = new GridBagConstraints();
		gbc_btnSaveEmxFile.fill = GridBagConstraints.HORIZONTAL;
		gbc_btnSaveEmxFile.insets = new Insets(10, 5, 5, 5);
		gbc_btnSaveEmxFile.gridx = 0;
		gbc_btnSaveEmxFile.gridy = 1;
		savePanel.add(this.btnSaveEMXFile, gbc_btnSaveEmxFile);
		this.saveProgressBar = new JProgressBar();
		GridBagConstraints gbc_saveProgressBar = new GridBagConstraints();
		gbc_saveProgressBar.fill = GridBagConstraints.BOTH;
		gbc_saveProgressBar.insets = new Insets(10, 5, 5, 5);
		gbc_saveProgressBar.gridx = 1;
		gbc_saveProgressBar.gridy = 1;
		savePanel.add(this.saveProgressBar, gbc_saveProgressBar);
		// END SAVE PANEL

		// MESSAGE PANEL
		JPanel messagePanel = new JPanel();
		messagePanel.setBorder(new SoftBevelBorder(BevelBorder.LOWERED, null, null, null, null));
		GridBagConstraints gbc_messagePanel = new GridBagConstraints();
		gbc_messagePanel.insets = new Insets(5, 5, 5, 5);
		gbc_messagePanel.fill = GridBagConstraints.BOTH;
		gbc_messagePanel.gridx = 0;
		gbc_messagePanel.gridy = 2;
		frmEmxPatternManager.getContentPane().add(messagePanel, gbc_messagePanel);
		GridBagLayout gbl_messagePanel = new GridBagLayout();
		gbl_messagePanel.columnWidths = new int[] { 0, 0 };
		gbl_messagePanel.rowHeights = new int[] { 0, 0 };
		gbl_messagePanel.columnWeights = new double[] { 1.0, Double.MIN_VALUE };
		gbl_messagePanel.rowWeights = new double[] { 1.0, Double.MIN_VALUE };
		messagePanel.setLayout(gbl_messagePanel);
		messageField = new JTextField();
		// Display only: it is disabled and not editable. Callers reset the caret to 0 so a long
		// message shows from its start.
		messageField.setEnabled(false);
		messageField.setCaretPosition(0);
		messageField.setEditable(false);
		GridBagConstraints gbc_messageField = new GridBagConstraints();
		gbc_messageField.fill = GridBagConstraints.BOTH;
		gbc_messageField.gridx = 0;
		gbc_messageField.gridy = 0;
		messagePanel.add(messageField, gbc_messageField);
		messageField.setColumns(10);
	}

	/**
	 * Rebuilds a table from a pattern list, one row per pattern: the 1-based position, the bank
	 * label for that position, and the name. The numbers come from each pattern's position, not
	 * from its list index. A null table or list leaves the table unchanged.
	 */
	public void putInfoToTable(JTable table, List<EMXPattern> patterns) {
		if (table == null || patterns == null) {
			return;
		}
		// The cast holds for both tables, since their models are DefaultTableModel or a subclass
		// of it.
		DefaultTableModel dtm = (DefaultTableModel) table.getModel();
		// clear table
		dtm.getDataVector().removeAllElements();
		dtm.fireTableDataChanged();
		// refill table with new data
		for (EMXPattern emxP : patterns) {
			Object[] newData = new Object[] { emxP.getPosition() + 1, EMXNameUtil.getBankPosition(emxP.getPosition()),
					emxP.getName() };
			dtm.addRow(newData);
		}
		dtm.fireTableDataChanged();
	}

	/**
	 * Clears the message field every 10 seconds, counted from when the thread starts, not from
	 * when a message was set. A message can therefore disappear anywhere from almost at once to 10
	 * seconds after it appears. The loop has no exit.
	 */
	private void startMessageClearThread() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				while (true) {
					try {
						Thread.sleep(10000);
					} catch (InterruptedException e) {
						// ignore
					}
					messageField.setText("");
				}
			}
		}).start();
	}

	/**
	 * Hands the basic patterns to saveFile, which resets every slot to the CLEAN.EMX state. Start
	 * and end data stay as they were, as the message says.
	 */
	private void clearNewEMXFile() {
		saveTable.clearSelection();
		saveFile.copyPatternsData(this.basicPatterns);
		putInfoToTable(this.saveTable, saveFile.getPatternsData());
		saveTable.getSelectionModel().setSelectionInterval(0, 0);
		saveTable.scrollRectToVisible(new Rectangle(saveTable.getCellRect(0, 0, true)));
		messageField.setText("Patterns in New EMX File have been cleared. (Global / Song Info didn't change)");
		messageField.setCaretPosition(0);
	}

	/**
	 * Startup work on a background thread: reads CLEAN.EMX into saveFile with progress shown,
	 * keeps basic copies, then fills the table on the event thread. The code after the catch runs
	 * whether the read worked or not.
	 */
	private void loadApplication() {
		new Thread(new Runnable() {
			public void run() {
				try {
					saveProgressBar.setStringPainted(true);

					// load CLEAN.EMX file
					saveFile = new EMXFile(CLEAN_EMX_PATH);
					saveFile.setProgress(saveProgressBar);
					saveFile.loadFile();

					// save all basic pattern data
					for (EMXPattern emxP : saveFile.getPatternsData()) {
						// Copies are needed because rename and move change the pattern objects
						// returned by getPatternsData, and those changes must not reach the blank
						// set.
						basicPatterns.add(new EMXPattern(emxP));
					}

					final List<EMXPattern> patterns = saveFile.getPatternsData();
					// Fill the table in the UI Thread
					SwingUtilities.invokeLater(new Runnable() {
						public void run() {
							putInfoToTable(saveTable, patterns);
							saveTable.getSelectionModel().setSelectionInterval(0, 0);
							saveTable.scrollRectToVisible(new Rectangle(saveTable.getCellRect(0, 0, true)));
							messageField.setText(
									"Application implemented by Alex Example. Special Thanks to Sam Sample for the EMX file format. Visit https://emx-group.example/");
							messageField.setCaretPosition(0);
						}
					});
				} catch (Exception e) {
					messageField.setText("Error occurred while loading CLEAN.EMX: " + e.getMessage());
				}
				// Runs on success and on failure alike: it resets the bar, starts the message
				// clearing, and enables load, save and clear-all.
				saveProgressBar.setStringPainted(false);
				saveProgressBar.setValue(0);
				startMessageClearThread();
				btnLoadEMXFile.setEnabled(true);
				btnSaveEMXFile.setEnabled(true);
				btnClearAll.setEnabled(true);
			}
		}).start();
	}

	/**
	 * Prepares the UI and hands the writing to SaveRunnable on a new thread. Clearing both
	 * selections also disables the selection-driven buttons through their listeners until
	 * SaveRunnable restores a selection.
	 */
	private void saveEMXFile(File file) {
		this.saveProgressBar.setStringPainted(true);
		// Deselecting on both tables
		this.loadTable.clearSelection();
		this.saveTable.clearSelection();
		// Disable all the GUI interaction
		this.loadTable.setEnabled(false);
		this.saveTable.setEnabled(false);
		this.loadTable.setBackground(this.frmEmxPatternManager.getBackground());
		this.saveTable.setBackground(this.frmEmxPatternManager.getBackground());
		this.btnLoadEMXFile.setEnabled(false);
		this.btnSaveEMXFile.setEnabled(false);
		// Saving file in runnable
		new Thread(new SaveRunnable(file)).start();
	}

	/**
	 * Same preparation as saveEMXFile, but the progress goes to the source bar and the reading is
	 * done by LoadRunnable.
	 */
	private void loadEMXFile(File file) {
		this.loadProgressBar.setStringPainted(true);
		// Deselecting on both tables
		this.loadTable.clearSelection();
		this.saveTable.clearSelection();
		// Disable all the GUI interaction
		this.loadTable.setEnabled(false);
		this.loadTable.setBackground(this.frmEmxPatternManager.getBackground());
		this.saveTable.setEnabled(false);
		this.saveTable.setBackground(this.frmEmxPatternManager.getBackground());
		this.btnLoadEMXFile.setEnabled(false);
		this.btnSaveEMXFile.setEnabled(false);
		// Loading file in runnable
		new Thread(new LoadRunnable(file)).start();
	}

	/**
	 * Reads one source file off the event thread and shows it in loadTable. Afterwards the tables
	 * and the load and save buttons are enabled again.
	 */
	class LoadRunnable implements Runnable {

		private File file = null;

		public LoadRunnable(File file) {
			this.file = file;
		}

		public void run() {
			try {
				// loadFile is replaced only after a successful read, so after a failed read it still
				// refers to the file that the table shows.
				EMXFile newLoadFile = new EMXFile(this.file);
				newLoadFile.setProgress(loadProgressBar);
				// Reads the file and reports progress to the source bar. Any exception skips the
				// table update and shows its message instead.
				newLoadFile.loadFile();
				loadFile = newLoadFile;
				final List<EMXPattern> patterns = loadFile.getPatternsData();
				// Fill the table in the UI Thread
				SwingUtilities.invokeLater(new Runnable() {
					public void run() {
						putInfoToTable(loadTable, patterns);
						messageField.setText("EMX file: " + LoadRunnable.this.file.getName() + " successfully loaded");
						messageField.setCaretPosition(0);
						// Setting the selection of the tables to the first
						// entries
						loadTable.getSelectionModel().setSelectionInterval(0, 0);
						loadTable.scrollRectToVisible(new Rectangle(loadTable.getCellRect(0, 0, true)));
						saveTable.getSelectionModel().setSelectionInterval(0, 0);
						saveTable.scrollRectToVisible(new Rectangle(saveTable.getCellRect(0, 0, true)));
					}
				});
			} catch (Exception e) {
				messageField.setText("Error occurred while loading an EMX file: " + e.getMessage());
			}
			// Enable all the GUI interaction
			loadTable.setEnabled(true);
			loadTable.setBackground(Color.WHITE);
			saveTable.setEnabled(true);
			saveTable.setBackground(Color.WHITE);
			btnLoadEMXFile.setEnabled(true);
			btnSaveEMXFile.setEnabled(true);
			loadProgressBar.setStringPainted(false);
			loadProgressBar.setValue(0);
		}
	}

	/**
	 * Writes saveFile to the chosen file off the event thread, then restores the controls that
	 * saveEMXFile disabled.
	 */
	class SaveRunnable implements Runnable {

		private File file = null;

		public SaveRunnable(File file) {
			this.file = file;
		}

		public void run() {
			try {
				// The progress bar is attached again before each save, because saveFile may be
				// showing any bar at this point.
				saveFile.setProgress(saveProgressBar);
				saveFile.saveFile(file);
				messageField.setText("Saved New EMX File");
			} catch (Exception e) {
				messageField.setText("Error occurred while saving EMX file: " + e.getMessage());
			}
			messageField.setCaretPosition(0);
			loadTable.setEnabled(true);
			loadTable.setBackground(Color.WHITE);
			saveTable.setEnabled(true);
			saveTable.setBackground(Color.WHITE);
			// saveEMXFile cleared the selection, so row 0 is selected again to bring the edit
			// buttons back.
			saveTable.getSelectionModel().setSelectionInterval(0, 0);
			saveTable.scrollRectToVisible(new Rectangle(saveTable.getCellRect(0, 0, true)));
			// Enable all the GUI interaction
			btnLoadEMXFile.setEnabled(true);
			btnSaveEMXFile.setEnabled(true);
			saveProgressBar.setStringPainted(false);
			saveProgressBar.setValue(0);
		}
	}

	/**
	 * Ends a rename, whether it was started by Enter in the editor or by the second press of the
	 * button. The row is read before editing stops, and the commit must come before getValueAt so
	 * that the typed text is already in the model.
	 */
	public void finishRenaming() {
		int row = saveTable.getSelectedRow();
		saveTable.editingStopped(null);
		this.btnLoadEMXFile.setEnabled(true);
		this.btnSaveEMXFile.setEnabled(true);
		this.btnMoveDown.setEnabled(true);
		this.btnMoveUp.setEnabled(true);
		this.btnClearAll.setEnabled(true);
		this.btnClearSelected.setEnabled(true);
		// The typed text goes through adaptToCharset once more before it is stored as the
		// pattern's name.
		String newName = EMXNameUtil.adaptToCharset((String) saveTable.getValueAt(row, 2));
		EMXPattern emxP = saveFile.getPatternsData().get(row);
		emxP.setName(newName);
		// The same pattern object is stored back at its row, and then the table is rebuilt from
		// saveFile.
		saveFile.setPattern(emxP, row);
		putInfoToTable(saveTable, saveFile.getPatternsData());
		saveTable.setEnabled(true);
		// Editing is turned off again for this cell, so a later double-click cannot start an edit
		// outside rename mode.
		dtmSave.setCellEditable(row, 2, false);
		saveTable.getSelectionModel().setSelectionInterval(row, row);
		saveTable.scrollRectToVisible(new Rectangle(saveTable.getCellRect(row, row, true)));
		saveTable.setBackground(Color.WHITE);
		loadTable.setEnabled(true);
		loadTable.setBackground(Color.WHITE);
		// Resetting the label sends the next button press back to the start-rename branch.
		btnRenameSelected.setText("Rename Selected");
		messageField.setText("Renamed Pattern to: " + newName);
	}

	/**
	 * Target-table model with its own editable flag for each cell. The grid covers rows 0 to 255
	 * and columns 0 to 2, and every cell starts read-only.
	 */
	class SaveDefaultTableModel extends DefaultTableModel {
		private static final long serialVersionUID = 1L;
		private boolean[][] editableCells = new boolean[256][3];

		public SaveDefaultTableModel(Object[][] saveTableData, String[] tableColumns) {
			super(saveTableData, tableColumns);
			for (int i = 0; i < 256; i++) {
				for (int j = 0; j < 3; j++) {
					editableCells[i][j] = false;
				}
			}
		}

		public boolean isCellEditable(int row, int column) {
			return editableCells[row][column];
		}

		public void setCellEditable(int row, int column, boolean value) {
			editableCells[row][column] = value;
			// Fires an update for the cell so the table notices that its editable state has
			// changed.
			this.fireTableCellUpdated(row, column);
		}
	}

	/**
	 * Text-field editor for the Name cell. Enter commits the rename. Any other key checks the
	 * current text against the allowed charset and length, and cuts it back when needed.
	 */
	class TableCellEditor extends DefaultCellEditor {
		public TableCellEditor() {
			super(new JTextField());
			super.getComponent().addKeyListener(new KeyAdapter() {
				@Override
				public void keyPressed(KeyEvent e) {
					if (e.getKeyCode() == KeyEvent.VK_ENTER) {
						finishRenaming();
					} else {
						// length and charset
						JTextField cell = (JTextField) getComponent();
						String typedName = cell.getText();
						// Text that fails either check is passed through adaptToCharset and a hint
						// is shown. Either way, the text is written back into the field just
						// below.
						if (!EMXNameUtil.matches(typedName) || typedName.length() > EMXNameUtil.MAX_LENGTH) {
							typedName = EMXNameUtil.adaptToCharset(typedName, false);
							String specialChars = "";
							for (char c : EMXNameUtil.SPECIAL_CHARS) {
								specialChars += c + ", ";
							}
							specialChars = specialChars.substring(0, specialChars.length() - 2);
							messageField.setText(
									"Max. length is 8 chars. Charset: A-Z, a-z, 0-9, " + specialChars);
							messageField.setCaretPosition(0);
						}
						cell.setText(typedName);
					}
				}
			});
		}

		/**
		 * When editing starts, the stored name is passed through adaptToCharset and trimmed, so
		 * the field opens without padding.
		 */
		public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row,
				int column) {
			Component component = super.getTableCellEditorComponent(table, value, isSelected, row, column);
			JTextField cell = (JTextField) component;
			String newValue = EMXNameUtil.adaptToCharset((String) value);
			newValue = newValue.trim();
			cell.setText(newValue);
			return cell;
		}
	}

	/**
	 * Adds one leading space to each value before the default rendering, which keeps the text away
	 * from the cell's left edge.
	 */
	class CustomCellRenderer extends DefaultTableCellRenderer {
		@Override
		public Component getTableCellRendererComponent(JTable table, Object value, boolean selected, boolean focused,
				int row, int column) {
			return super.getTableCellRendererComponent(table, " " + value, selected, focused, row, column);
		}
	}
}
