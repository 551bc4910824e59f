<html><body><div class="row-fluid">Menu</div><div class="row-fluid">Profile</div><div class="row-fluid">
<p>No study material has been uploaded.</p>
</div></body></html>
